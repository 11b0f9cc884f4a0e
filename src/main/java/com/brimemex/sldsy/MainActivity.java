/*
 * Hosts the game. onCreate reads the CHANNEL_SUB manifest value, starts GameManager, registers
 * GameDreamerSDK and FatigueSDK in GameContext, and starts platform init. Lifecycle and input
 * callbacks are forwarded to the platform SDK and, for most, to GameManager. The activity also
 * completes WebView file-chooser requests by handing the chosen URIs to GameWebView's callbacks.
 * While the accelerometer is registered, between onResume and onPause, it turns sharp movement
 * into a native onPhoneShake call once login has succeeded.
 */
package com.brimemex.sldsy;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.jni.C2Java;
import shell.jni.Java2C;
import shell.support.GameWebView;
import shell.support.PermissionsManager;
import shell.thirdpart.ThirdPartSdk;

public class MainActivity extends Activity implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Compared with the scaled speed in onSensorChanged. At a 100 ms interval, the acceleration
     * vector must change by more than 40 to pass.
     */
    public int shakeThreshold = 4000;
    private ThirdPartSdk sdk = new GameDreamerSDK();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PackageManager packageManager = getPackageManager();
            // The manifest must provide CHANNEL_SUB meta-data: only NameNotFoundException is
            // caught, so a missing bundle or key throws here. The literal CHANNEL_SUB_VALUE is
            // treated as unset and becomes an empty string, which goLogin sends as "pl".
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            GameContext.CHANNEL_SUB = applicationInfo.metaData.get("CHANNEL_SUB").toString();
            if (GameContext.CHANNEL_SUB.equals("CHANNEL_SUB_VALUE")) {
                GameContext.CHANNEL_SUB = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        GameManager.getInstance().onCreate(this);
        // SDK and FATIGUE_SDK are published before initSDK is called, so both are in place before
        // any init callback can run.
        GameContext.SDK = sdk;
        GameContext.FATIGUE_SDK = new FatigueSDK();
        sdk.initSDK(this);
        sdk.onCreate(savedInstanceState);
    }


    /**
     * 获取没有权限的权限列表
     */
    private List<String> getDeniedPermissions(Activity activity, String... permissions) {
        // Returns the permissions not yet granted, in the order given. If every permission is
        // granted, or none are passed, it returns an empty list.
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(activity, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(permissions[i]);
            }
        }
        return needRequestPermissionList;
    }


    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
        GameManager.getInstance().onStart(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no accelerometer events arrive while the
        // activity is paused.
        if (null != sensorManager) {// 解除监听器注册
            sensorManager.unregisterListener(this, sensor);
        }
        sdk.onPause(this);
        GameManager.getInstance().onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
        GameManager.getInstance().onResume(getApplicationContext());
        PermissionsManager.onResume(GameContext.CONTEXT);
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (null != sensorManager) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (null != sensor) {
                // 向传感器管理器注册监听器
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
        GameManager.getInstance().onRestart(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
        GameManager.getInstance().onStop(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
        GameManager.getInstance().onDestroy(this);
    }




    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        sdk.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sdk.onDetachedFromWindow();
    }

    /**
     * Only the back key goes to the platform SDK, and its return value decides whether the key
     * counts as handled. Other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return sdk.onKeyDown(this, keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GameManager.getInstance().onWindowFocusChanged(this, hasFocus);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // super.onActivityResult runs only when handleActivityResult returns true. The SDK's own
        // onActivityResult and the file-chooser handling below run either way.
        if (sdk.handleActivityResult(requestCode, resultCode, data)) {
        super.onActivityResult(requestCode, resultCode, data);

        }

        sdk.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == GameWebView.FILE_CHOOSER_REQUEST) {
            if (GameContext.GAME_WEB_VIEW != null) {
                // Nothing happens unless a chooser callback is waiting. When mFilePathCallback is
                // set it takes precedence. Otherwise mUploadMessage gets a single URI, or null on
                // cancel or when no data came back, and is then cleared so it fires once.
                if (null == GameWebView.mUploadMessage && null == GameWebView.mFilePathCallback)
                    return;
                Uri result = data == null || resultCode != RESULT_OK ? null
                        : data.getData();
                if (GameWebView.mFilePathCallback != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (GameWebView.mUploadMessage != null) {
                    GameWebView.mUploadMessage.onReceiveValue(result);
                    GameWebView.mUploadMessage = null;
                }
            }
        }
    }

    /**
     * Delivers null on cancel or when no intent came back. A ClipData with several items fills the
     * array in order, but a non-null data string then replaces it with that single URI. The
     * callback is cleared afterwards, so each chooser request is answered once.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != GameWebView.FILE_CHOOSER_REQUEST || GameWebView.mFilePathCallback == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[] {
                            Uri.parse(dataString)
                    };
            }
        }
        GameWebView.mFilePathCallback.onReceiveValue(results);
        GameWebView.mFilePathCallback = null;
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this,intent);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(this,newConfig);
        GameManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdk.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdk.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sdk.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        sdk.onRequestPermissionsResult(requestCode,permissions,grantResults);
        PermissionsManager.onRequestPermissionsResult(GameContext.CONTEXT, requestCode, permissions, grantResults);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Hold the time of the last accepted reading and its x, y and z values, all starting at zero.
     * The first event is therefore measured from the origin over an interval equal to the whole
     * current epoch time, which gives a speed near zero.
     */
    long mLastUpdateTime;
    float mLastX;
    float mLastY;
    float mLastZ;
    static final int UPDATE_INTERVAL = 100;

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Shakes are ignored until native code reports a successful login.
        if (!C2Java.IsLoginSuccess()) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:// 获取加速度传感器的数据
                long currentUpdateTime = System.currentTimeMillis();
                long timeInterval = currentUpdateTime - mLastUpdateTime;
                // Readings that come less than UPDATE_INTERVAL (100 ms) after the last accepted
                // one are dropped without updating the stored values, so each delta spans at least
                // 100 ms.
                if (timeInterval < UPDATE_INTERVAL) {
                    return;
                }
                mLastUpdateTime = currentUpdateTime;
                // 获取x,y,z坐标
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // 获取x,y,z坐标的变化值
                float deltaX = x - mLastX;
                float deltaY = y - mLastY;
                float deltaZ = z - mLastZ;
                mLastX = x;
                mLastY = y;
                mLastZ = z;
                //计算三个方向的变化累积值
                float speed = (float) (Math.sqrt(deltaX*deltaX+deltaY*deltaY+deltaZ*deltaZ) / timeInterval * 10000);
                // 当速度超过指定的阈值时，认为手机晃动
                if (speed > shakeThreshold) {
                    Log.d("MainActivity", "onShaked");
                    // 通知游戏层手机晃动
                    GameManager.getInstance().runOnGLThread(new Runnable(){
                        @Override
                        public void run() {
                            Java2C.onPhoneShake();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}

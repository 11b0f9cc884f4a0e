/*
 * Draggable overlay icon that opens the customer-service screen. A single instance is created
 * lazily from the first context passed in. show adds it to the window manager at a given position,
 * along with the role and game data to forward. hide removes it, and the shown flag makes repeated
 * show or hide calls do nothing. onTouchEvent moves the window while the finger drags, and treats
 * a press that ends within 10 pixels of where it began as a tap, which calls
 * SlyxServicerActivity.start.
 */
package com.peldevik.sdk.plug.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.peldevik.sdk.plug.SlyxServicerActivity;
import com.peldevik.sdk.plug.UserRoleInfo;
import com.peldevik.sdk.plug.util.DensityUtil;
import com.peldevik.sdk.plug.util.SdkConfig;

import java.io.IOException;
import java.io.InputStream;

public class FloatingKfButton extends ImageButton {

    private static FloatingKfButton instance;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams = null;
    private int touchOffsetX;
    private int touchOffsetY;
    private int downRawX;
    private int downRawY;
    private boolean shown = false;
    private UserRoleInfo roleInfo;
    private String parentId;
    private String gameName;
    private String channelName;

	private FloatingKfButton(Context context) {
        super(context);
        // The icon bitmap is read from the app's assets; if loading fails, loadAsset returns null.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), loadAsset("cmge_plug_sdk_kf.png")));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
    }

    private Bitmap loadAsset(String assetPath) {
        AssetManager assetManager = this.getResources().getAssets();
        InputStream is;
        Bitmap bm = null;
        try {
            is = assetManager.open(assetPath);
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * The first caller's context fixes the window manager and resources; later contexts are
     * ignored here, and only methods that take their own context use it.
     */
    public synchronized static FloatingKfButton getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingKfButton(context);
        }
        return instance;
    }

    public synchronized void show(Context context, int x, int y, UserRoleInfo roleInfo, String parentId, String gameName, String channelName) {
        if (shown) {
            return;
        }

        // The button stays hidden until a customer URL has been stored, since the page it opens
        // needs one.
        if (SdkConfig.getCustomerUrl(context) == null || SdkConfig.getCustomerUrl(context).trim().length() == 0) {
            return;
        }

        layoutParams.x = x;
        layoutParams.y = y;
        this.roleInfo = roleInfo;
        this.parentId = parentId;
        this.gameName = gameName;
        this.channelName = channelName;
        // A 50 dp square, converted to pixels for the screen density.
        layoutParams.width = DensityUtil.toPx(context, 50);
        layoutParams.height = DensityUtil.toPx(context, 50);

        // TYPE_PHONE adds a system-level overlay, which needs overlay permission.
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let key events and touches outside the
        // button reach the app underneath.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // LEFT|TOP makes x and y offsets from the top-left corner, matching the raw coordinates
        // used while dragging.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        windowManager.addView(this, layoutParams);
        shown = true;
    }

    public synchronized void hide(Context context) {
        if (!shown) {
            return;
        }
        // Removal uses the window manager of the passed context, not the one saved at
        // construction.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(this);

        shown = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        this.getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is used as the status-bar height, because raw y is in screen
        // coordinates; for example, rawY 600, top 60 and touch offset 20 place the window at y
        // 520.
        int statusBarHeight = frame.top;

        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            layoutParams.x = (int) (event.getRawX() - touchOffsetX);
            layoutParams.y = (int) (event.getRawY() - statusBarHeight - touchOffsetY);
            windowManager.updateViewLayout(this, layoutParams); // 刷新显示
            break;
        case MotionEvent.ACTION_UP:
            // For example, a press at (100,200) that lifts at (105,208) moves 5 and 8 pixels, both
            // under 10, so it counts as a tap; a move of 10 or more on either axis does not.
            if (Math.abs(downRawX - event.getRawX()) < 10 && Math.abs(downRawY - event.getRawY()) < 10) {
                clicked();
            }
            break;
        case MotionEvent.ACTION_DOWN:
            // The touch point inside the button is kept so the button does not jump under the
            // finger during a move.
            touchOffsetX = (int) event.getX();
            touchOffsetY = (int) event.getY();
            downRawX = (int) event.getRawX();
            downRawY = (int) event.getRawY();
            break;
        }
        // Returning true consumes every event, so the ImageButton's own click handling never runs
        // and taps reach clicked only through the check above.
        return true;
    }

    private void clicked() {
        SlyxServicerActivity.start(getContext(), roleInfo, parentId, gameName, channelName);
    }

}

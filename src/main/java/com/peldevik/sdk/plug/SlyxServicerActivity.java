/*
 * Full-screen customer-service page. start checks the role info and connectivity, then launches
 * the activity in a new task with the role info and game fields as extras. onCreate reads them
 * back and builds a JSON payload of user, game and channel data. It Base64-encodes and URL-encodes
 * that payload, appends it to the customer URL stored by SdkConfig, and shows the result in a
 * SlyxServiceView. Without a stored URL it shows a toast and finishes. Activity results are
 * forwarded to the view.
 */
package com.peldevik.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.peldevik.sdk.plug.service.SlyxServiceView;
import com.peldevik.sdk.plug.util.NetworkUtil;
import com.peldevik.sdk.plug.util.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class SlyxServicerActivity extends Activity {
    private SlyxServiceView serviceView = null;
    private String urlPrefix = "";
    private UserRoleInfo userRoleInfo = null;
    private String serverId = "";
    private String serverName = "";
    private String vipLevel = "";
    private String roleId = "";
    private String roleLevel = "";
    private String userId;
    private String userAccount;
    private String nickName;
    private String roleName;
    private String parentId;
    private String gameName;
    private String channelName;

    public static void start(Context context, UserRoleInfo roleInfo, String parentId, String gameName, String channelName) {
        // A null roleInfo is rejected with a toast before any network check, because onCreate
        // reads from the role info without a null test.
        if (roleInfo == null) {
            showToast(context, "角色信息为空");
            return;
        }

        if (NetworkUtil.isNetworkConnected(context)) {
            Intent i = new Intent(context, SlyxServicerActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets start work from non-Activity contexts, such as the
            // overlay button's base context or the Application.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("PARENTID", parentId);
            i.putExtra("GAME_NAME", gameName);
            i.putExtra("CHANNEL_NAME", channelName);
            // Stored under the same key that onCreate reads back with getParcelableExtra.
            i.putExtra("USER_ROLE_INFO", roleInfo);
            context.startActivity(i);
        } else {
            showToast(context, "网络连接失败！");
        }
    }

    public static void showToast(Context context, String text) {
        // The application context is used, so this works for any caller, including this Activity
        // just before it finishes.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the service view built in onCreate.
        serviceView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        userRoleInfo = intent.getParcelableExtra("USER_ROLE_INFO");
        userAccount = userRoleInfo.getUserAccount();
        nickName = userRoleInfo.getNickName();
        roleName = userRoleInfo.getRoleName();

        parentId = intent.getStringExtra("PARENTID");
        gameName = intent.getStringExtra("GAME_NAME");
        channelName = intent.getStringExtra("CHANNEL_NAME");

        serverId = userRoleInfo.getServerId();
        serverName = userRoleInfo.getServerName();
        userId = userRoleInfo.getUserId();
        roleId = userRoleInfo.getRoleId();
        roleLevel = userRoleInfo.getRoleLevel();
        vipLevel = userRoleInfo.getVipLevel();

        // A null, empty or blank userId becomes "0", so the payload always carries a userId; for
        // example, "  " trims to length 0 and is replaced.
        if (userId == null || userId.trim().length() <= 0) {
            userId = "0";
        }

        // Every text field goes through JSONObject.quote(String.valueOf(...)), so a null becomes
        // the quoted string "null" and any quotes or backslashes inside values are escaped.
        // parentId is inserted raw as the game id, so it must already be valid JSON text such as a
        // number. sdk_version and visitChannel are fixed.
        String params = "{" + "\"userInfo\":" + "{" + "\"userId\":" + JSONObject.quote(String.valueOf(userId)) + "," + "\"username\"" + ":"
                + JSONObject.quote(String.valueOf(userAccount)) + "," + "\"roleLevel\":" + JSONObject.quote(String.valueOf(roleLevel)) + ","
                + "\"serverId\":" + JSONObject.quote(String.valueOf(serverId)) + "," + "\"roleId\":" + JSONObject.quote(String.valueOf(roleId)) + ","
                + "\"serverName\":" + JSONObject.quote(String.valueOf(serverName)) + ","
                + "\"nick_name\":" + JSONObject.quote(String.valueOf(nickName)) + "," + "\"roleName\":" + JSONObject.quote(String.valueOf(roleName)) + ","
                + "\"vipLevel\":" + JSONObject.quote(String.valueOf(vipLevel)) + " " + "}" + ","

                + "\"gameInfo\"" + ":" + "{" + "\"id\":" + parentId + "," + "\"game_name\":" + JSONObject.quote(String.valueOf(gameName)) + ","
                + "\"sdk_version\":" + "41237" + "}"
                + "," + "\"visitChannel\":" + "\"7\"" + "," + "\"channelName\":" + JSONObject.quote(String.valueOf(channelName)) + "}";
        
        // Base64 followed by URL encoding turns the JSON into a single query-safe token; the URL
        // step is needed because Base64 output can contain +, / and =. UTF-8 is always available
        // on Android, so the catch is not expected to run.
        try
        {
            params = new String(Base64.encodeBase64(params.getBytes("UTF-8")), "UTF-8");
            params = URLEncoder.encode(params, "UTF-8");
        }
        catch(UnsupportedEncodingException ex){}

        // The prefix is stored by SdkConfig during setup, and the encoded payload is appended to
        // it directly, so the prefix must end exactly where the parameter value starts.
        urlPrefix = SdkConfig.getCustomerUrl(getBaseContext());
        if (urlPrefix != null && urlPrefix.length() > 0) {
            String url = urlPrefix + params;
            serviceView = new SlyxServiceView(this, url);
            setContentView(serviceView);
        } else {
            showToast(this, "请初始化客服！");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

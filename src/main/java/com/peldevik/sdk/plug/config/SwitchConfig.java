/*
 * Request and reply model for a signed switch check. The two-argument constructor stamps the
 * current time as yyyyMMddHHmmss, along with the package name and project id, and toJson signs
 * those fields and emits the request body. fromJson fills the same fields, plus type and
 * customerUrl, from a reply. verifySign then recomputes an MD5 over them to accept or reject the
 * reply, so it should run after fromJson and before getType or getCustomerUrl are relied on.
 */
package com.peldevik.sdk.plug.config;

import android.content.Context;

import com.peldevik.sdk.plug.util.Md5Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig {

    private final String switchKey;
    private String timesTp;
    private final int version;
    private String packageName;
    private String md5Sign;
    private String customerUrl;
    private String projectId;

    private String computedSign;
    private int type;

    private String userKey;
    private String timesKey;
    private String osKey;
    private String packageKey;
    private String md5Key;
    private String typeKey;
    private String customerUrlKey;
    private String projectIdKey;

    /**
     * The no-argument form leaves the timestamp, package and project empty, which suits an object
     * that only parses a reply with fromJson.
     */
    public SwitchConfig() {
        switchKey = "cmgeSdkSwitch";
        timesTp = "";
        version = 1;
        packageName = "";
        md5Sign = "";
        customerUrl = "";
        projectId = "";
        computedSign = "";
        type = 0;

        userKey = "user";
        timesKey = "timesTp";
        osKey = "os";
        packageKey = "packageName";
        md5Key = "md5str";
        typeKey = "type";
        customerUrlKey = "customerUrl";
        projectIdKey = "projectId";
    }

    public SwitchConfig(Context context, String projectId) {
        switchKey = "cmgeSdkSwitch";
        timesTp = "";
        version = 1;
        packageName = "";
        md5Sign = "";
        customerUrl = "";
        this.projectId = "";
        computedSign = "";
        type = 0;

        userKey = "user";
        timesKey = "timesTp";
        osKey = "os";
        packageKey = "packageName";
        md5Key = "md5str";
        typeKey = "type";
        customerUrlKey = "customerUrl";
        projectIdKey = "projectId";

        this.projectId = projectId;
        Date date = new Date();
        // Produces a 14-digit stamp in the device's default time zone.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        timesTp = sdFormatter.format(date);
        packageName = context.getPackageName();
    }

    public int getType() {
        return type;
    }

    public void fromJson(JSONObject json) {
        if (json != null) {
            try {
                // getString and getInt throw on a missing key, so fields read before the failing
                // key keep their new values and later ones keep their old values; the exception is
                // only printed.
                timesTp = json.getString(timesKey);
                packageName = json.getString(packageKey);
                md5Sign = json.getString(md5Key);
                type = json.getInt(typeKey);
                customerUrl = json.getString(customerUrlKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    // Compares the received md5str with the signature computed from the received fields
    public boolean verifySign() {
        // An empty or missing md5str is rejected at once.
        if (md5Sign != null && md5Sign.length() > 0) {
            // The checked string joins the switch key, the timestamp, a fixed 1, the package name
            // and the type with #, with the secret last. The comparison ignores case, so
            // upper-case and lower-case hex both match.
            String rawString = "cmgeSdkSwitch#" + timesTp + "#" + 1 + "#" + packageName + "#" + type + "#YOUR_SWITCH_SECRET";
            computedSign = Md5Util.md5(rawString);
            if (md5Sign.equalsIgnoreCase(computedSign)) {
                return true;
            }
        }
        return false;
    }

    public JSONObject toJson() {
        // cmgeSdkSwitch#{timesTp}#{os}#{packageName}#{secret}
        md5Sign = Md5Util.md5("cmgeSdkSwitch#" + timesTp + "#1#" + packageName + "#YOUR_SWITCH_SECRET");

        JSONObject json = new JSONObject();
        try {
            json.put(userKey, "cmgeSdkSwitch");
            json.put(timesKey, timesTp);
            // os is sent as 1, the same constant that appears in both signature strings.
            json.put(osKey, 1);
            json.put(packageKey, packageName);
            json.put(md5Key, md5Sign);
            json.put(typeKey, type);
            json.put(projectIdKey, projectId);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // null is returned only when a put throws JSONException.
        return null;
    }
}

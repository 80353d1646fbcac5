/*
 * Builds the JSON string that describes a pending order. The "uri" field is a deep link formatted
 * from the app id and transaction token, then Base64-encoded from its UTF-8 bytes. The "time"
 * field is the expiration time as a plain number, and "packageName" is the Base64 of the package
 * name. toJSON reads the fields through their getters. On any exception it logs the message and
 * returns an empty string instead of JSON.
 */
package vn.weldalia.entities;

import android.util.Base64;
import android.util.Log;

import java.util.Locale;

import org.json.JSONObject;

import vn.weldalia.sdk.Constants;

public class OrderData {

    String zpTranstoken;
    long expirationTime;
    int appId;
    String packageName;

    public String getPackageName() {
        return packageName;
    }

    public OrderData(String zpTranstoken, long expireTime, int appId, String pkgName) {
        this.zpTranstoken = zpTranstoken;
        this.expirationTime = expireTime;
        this.appId = appId;
        this.packageName = pkgName;
    }

    private String getZpTranstoken() {
        return zpTranstoken;
    }

    private long getExpirationTime() {
        return expirationTime;
    }

    private int getAppId() {
        return appId;
    }

    public String toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The US locale formats the integer app id, so the URI keeps ASCII digits in any locale.
            String uriData = String.format(Locale.US, Constants.ZALOPAY_REQUEST_DEEPLINK_URI, getAppId(), getZpTranstoken());
            // NO_WRAP keeps the encoded value on a single line with no trailing newline inside the
            // JSON string.
            String uriEncode = Base64.encodeToString(uriData.getBytes("UTF-8"), Base64.NO_WRAP);
            jsonObject.put("uri", uriEncode);
            jsonObject.put("time", getExpirationTime());
            // A null package name throws here; the catch below turns that into an empty result.
            String pkgName = Base64.encodeToString(getPackageName().getBytes("UTF-8"), Base64.NO_WRAP);
            jsonObject.put("packageName", pkgName);
            // The full JSON, including both encoded values, is written to the debug log.
            Log.d(Constants.KEY_ZPDK, String.format("MerchantInfo: %s", jsonObject.toString()));
            return jsonObject.toString();
        } catch (Exception e) {
            Log.d(Constants.KEY_ZPDK, String.format("Error: %s", e.getMessage()));
            return "";
        }
    }
}

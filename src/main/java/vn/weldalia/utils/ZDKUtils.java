/*
 * Static helpers around the wallet app: detect whether its package is installed and whether its
 * version meets a threshold, open its store page, and write the current order as JSON to the
 * clipboard on the UI thread.
 */
package vn.weldalia.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import vn.weldalia.entities.OrderData;
import vn.weldalia.sdk.BuildConfig;
import vn.weldalia.sdk.Constants;

public class ZDKUtils {
    public final static String STRING_EMPTY = "";

    public static boolean isZaloPayInstalled(Activity activity) {
        try {
            final PackageManager pm = activity.getApplicationContext().getPackageManager();
            // Any failure, including a missing package, is reported as not installed.
            pm.getPackageInfo(BuildConfig.PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String getZPVersionName(Activity activity) {
        try {
            final PackageManager pm = activity.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(BuildConfig.PACKAGE_NAME, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty version name, which isSupportNewWay passes to
            // VersionHelper.compare unchanged.
            return "";
        }
    }

    public static boolean isSupportNewWay(Activity activity) {
        // True when the installed version compares equal to or above SUPPORT_APP_LINK_ZLP_VERSION,
        // that is, when compare returns zero or more.
        return VersionHelper.compare(getZPVersionName(activity), Constants.SUPPORT_APP_LINK_ZLP_VERSION) >= 0;
    }

    public static void navigateToStore(@NonNull Context context) {
        Uri uriUrl = Uri.parse("market://details?id=" + Constants.PACKAGE_IN_PLAY_STORE);
        Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
        // Uses the store app when some activity resolves the market URI, and otherwise falls back
        // to the store's web page. NEW_TASK is set on both paths because the context need not be
        // an activity.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else { //Default App Store Browser
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Constants.PACKAGE_IN_PLAY_STORE)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void storeOrderData(final Activity activity, final String zpTranToken,final int appId) {
        // A missing or finishing activity skips the write without any report.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The timestamp written into the order data is the moment of writing.
                long expireTime = System.currentTimeMillis();
                ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                String data = new OrderData(zpTranToken, expireTime, appId, activity.getPackageName()).toJSON();
                // The clip is labelled KEY_ORDER_MER and replaces whatever the clipboard held
                // before.
                ClipData myClip = ClipData.newPlainText(Constants.KEY_ORDER_MER, data);
                if (myClipboard != null) {
                    myClipboard.setPrimaryClip(myClip);
                    Log.d(Constants.KEY_ZPDK,"storeData");
                }
            }
        });
    }
}

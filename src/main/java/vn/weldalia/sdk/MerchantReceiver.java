/*
 * Receives the broadcast that carries a payment result. For ZLP_ACTION it schedules the intent to
 * be handed to PaymentHelper after a delay, then brings the merchant app's launch activity
 * forward; any other action is only logged.
 */
package vn.weldalia.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import vn.weldalia.features.PaymentHelper;

public class MerchantReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
        Log.d(Constants.KEY_ZPDK, String.format("MerchantReceiver: %s",data.getAction()));
        if (Constants.ZLP_ACTION.equals(data.getAction())) {
            handleZaloPayCallback(data);
            startMerchantApp(context);
        }
    }

    private void handleZaloPayCallback(final Intent data) {
        // A Handler built with no looper argument binds to the calling thread's looper, here the
        // receiver's thread, so the result is delivered 1500 ms later, after startMerchantApp has
        // already been requested.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PaymentHelper.getInstance().handlePaymentResult(data);
            }
        }, 1500);
    }

    private void startMerchantApp(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            launchIntent.setAction(packageName);
            context.startActivity(launchIntent);
        }
    }
}

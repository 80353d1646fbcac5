/*
 * Entry points a merchant app calls: set the app id once, then start a payment by transaction
 * token or a wallet link by request id, each reporting through its own listener, and forward
 * activity results back.
 */
package vn.weldalia.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import vn.weldalia.listener.LinkZaloPayListener;
import vn.weldalia.listener.ZaloPayListener;

public interface IMerchantServices {
    void initWithAppId(int appId);

    void payOrder(@NonNull Activity activity,
                  @NonNull String zpTransToken,
                  @NonNull ZaloPayListener listener);

    void linkZaloPayWallet(@NonNull Activity activity,
                           @NonNull String requestId,
                           @NonNull LinkZaloPayListener listener);

    void navigateToStore(@NonNull Context context);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}

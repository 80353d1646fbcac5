/*
 * Process-wide singleton front end. initWithAppId stores the app id, and payOrder or
 * linkZaloPayWallet each build a fresh callback manager, copy the app id and the caller's token or
 * request id into a model, and hand both to the matching helper. onActivityResult forwards a
 * result to that manager once, then drops it. initWithAppId must be called first, otherwise the
 * models carry an app id of 0.
 */
package vn.weldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import vn.weldalia.entities.LinkZaloPayModel;
import vn.weldalia.entities.ZPPaymentModel;
import vn.weldalia.features.LinkZaloPayHelper;
import vn.weldalia.features.PaymentHelper;
import vn.weldalia.interfaces.IMerchantServices;
import vn.weldalia.listener.LinkZaloPayListener;
import vn.weldalia.listener.ZDKCallbackManager;
import vn.weldalia.listener.ZaloPayListener;
import vn.weldalia.utils.ZDKUtils;

public class ZaloPaySDK implements IMerchantServices {
    private static ZaloPaySDK instance = new ZaloPaySDK();
    private int mAppId;

    private ZaloPaySDK() {
    }

    public static ZaloPaySDK getInstance() {
        return ZaloPaySDK.instance;
    }

    /**
     * Holds only the manager of the most recently started request; starting another request before
     * a result arrives replaces it.
     */
    private ZDKCallbackManager mZDKCallbackManager;

    @Override
    public void initWithAppId(int appId) {
        mAppId = appId;
    }

    @Override
    public void payOrder(@NonNull Activity activity, @NonNull String zpTransToken, @NonNull ZaloPayListener listener) {
        mZDKCallbackManager = ZDKCallbackManager.Factory.create();
        ZPPaymentModel zpPaymentModel = new ZPPaymentModel();
        zpPaymentModel.mAppId = mAppId;
        zpPaymentModel.zpTransToken = zpTransToken;
        PaymentHelper.getInstance().init(mZDKCallbackManager);
        PaymentHelper.getInstance().execute(activity, zpPaymentModel, listener);
    }

    @Override
    public void linkZaloPayWallet(@NonNull Activity activity, @NonNull String requestId, @NonNull LinkZaloPayListener listener) {
        mZDKCallbackManager = ZDKCallbackManager.Factory.create();
        LinkZaloPayModel linkZPModel = new LinkZaloPayModel();
        linkZPModel.mAppId = mAppId;
        linkZPModel.requestId = requestId;
        LinkZaloPayHelper.getInstance().init(mZDKCallbackManager);
        LinkZaloPayHelper.getInstance().execute(activity, linkZPModel, listener);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mZDKCallbackManager != null) {
            mZDKCallbackManager.onActivityResult(requestCode, resultCode, data);
            // Clearing the field lets each manager receive at most one result; later calls with no
            // pending request do nothing but still return true.
            mZDKCallbackManager = null;
        }
        return true; // always return true - all callback will be handled
    }

    @Override
    public void navigateToStore(@NonNull Context context) {
        ZDKUtils.navigateToStore(context);
    }
}

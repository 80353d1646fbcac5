/*
 * Starts a wallet payment for a transaction token and reports the outcome to a ZaloPayListener. It
 * follows the same flow as the link helper. The singleton comes from getInstance, init sets the
 * callback manager, and execute validates and registers under the PayOrder request code before
 * launching for a result. If the wallet is not installed, execute stores the token and app id
 * through ZDKUtils and reports the token in the error. The launch URI has three forms: the old
 * deep link when ZDKUtils.isSupportNewWay is false, and otherwise an app link or the new deep link
 * chosen by SDK level.
 */
package vn.weldalia.features;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

import vn.weldalia.core.AbstractBusiness;
import vn.weldalia.core.BaseEntity;
import vn.weldalia.entities.ZPPaymentModel;
import vn.weldalia.listener.ZDKCallbackManager;
import vn.weldalia.listener.ZDKCallbackManagerImpl;
import vn.weldalia.listener.ZPAbstractListener;
import vn.weldalia.listener.ZaloPayListener;
import vn.weldalia.sdk.BuildConfig;
import vn.weldalia.sdk.Constants;
import vn.weldalia.sdk.PaymentErrorCode;
import vn.weldalia.sdk.ZaloPayErrorCode;
import vn.weldalia.utils.ZDKUtils;

public class PaymentHelper extends AbstractBusiness {

    private static PaymentHelper sPaymentHelper;
    /**
     * Set by the latest valid execute; every result callback goes to it.
     */
    private ZaloPayListener mPayListener;

    public static PaymentHelper getInstance() {
        if (sPaymentHelper == null) {
            sPaymentHelper = new PaymentHelper();
        }

        return sPaymentHelper;
    }

    /**
     * Adds nothing beyond the base init.
     */
    @Override
    public void init(ZDKCallbackManager zdkCallbackManager) {
        super.init(zdkCallbackManager);
    }

    @Override
    public void execute(final Activity activity, BaseEntity<?> entity, ZPAbstractListener listener) {

        final ZPPaymentModel data;
        // With a ZaloPayListener but a wrong entity, the listener gets INVALID_INPUT, code 0 and
        // an empty message. Any other listener type returns silently.
        if (entity instanceof ZPPaymentModel && listener instanceof ZaloPayListener) {
            data = (ZPPaymentModel) entity;
            mPayListener = (ZaloPayListener) listener;
        } else {
            if (listener instanceof ZaloPayListener) {
                ((ZaloPayListener) listener).onPaymentError(ZaloPayErrorCode.INVALID_INPUT, 0, "");
            }
            return;
        }

        if (activity == null||activity.isFinishing()) {
            mPayListener.onPaymentError(ZaloPayErrorCode.INVALID_INPUT, 0, "Activity is null or finishing!");
            return;
        }

        if (!ZDKUtils.isZaloPayInstalled(activity)) {
            // The order data is stored before the error is reported, and the token is passed as
            // the error's last argument.
            ZDKUtils.storeOrderData(activity, data.zpTransToken, data.mAppId);
            mPayListener.onPaymentError(ZaloPayErrorCode.ZALO_PAY_NOT_INSTALLED, 0, data.zpTransToken);
            return;
        }

        // This must use the same request code as startActivityForResult below, or the result would
        // not reach onZPActivityResult.
        registerCallback(mZDKCallbackManager, ZDKCallbackManagerImpl.RequestCodeOffset.PayOrder.toRequestCode());

        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage(BuildConfig.PACKAGE_NAME);
                    intent.setData(getURIContent(activity,data));
                    activity.startActivityForResult(intent, ZDKCallbackManagerImpl.RequestCodeOffset.PayOrder.toRequestCode());
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while runOnUiThread is executing reach here; they are
            // reported with the token.
            mPayListener.onPaymentError(ZaloPayErrorCode.FAIL, 0, data.zpTransToken);
            Log.e(Constants.KEY_ZPDK, e.getMessage());
        }
    }

    @Override
    public boolean onZPActivityResult(int requestCode, int resultCode, Intent data) {

        // Same mapping as the link helper: only RESULT_OK parses the data, RESULT_CANCELED means
        // the user cancelled, and anything else is an invalid response.
        switch (resultCode) {
            case Activity.RESULT_OK:
                handlePaymentResult(data);
                break;
            case Activity.RESULT_CANCELED:
                mPayListener.onPaymentError(ZaloPayErrorCode.USER_CANCEL, 0, "");
                break;
            default:
                mPayListener.onPaymentError(ZaloPayErrorCode.INVALID_RESPONSE, 0, "");
                break;
        }

        return super.onZPActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true on every path, including null data and the parse failure.
     */
    public boolean handlePaymentResult(Intent data) {
        try {
            if (data == null) {
                mPayListener.onPaymentError(ZaloPayErrorCode.INVALID_RESPONSE, 0, "");
                return true;
            }

            // A missing return code reads as 0, and a missing token is null; that null is passed
            // on to the listener.
            int code = data.getIntExtra(Constants.PAYMENT_RESPONSE.RETURN_CODE, 0);
            String zpTransToken = data.getStringExtra(Constants.PAYMENT_RESPONSE.ZP_TRANSACTION_TOKEN);

            // The wallet's cancel code is reported as a user cancellation
            if (code == PaymentErrorCode.CANCEL) {
                // This check comes before the success check, so the cancel code is reported as
                // USER_CANCEL rather than FAIL.
                mPayListener.onPaymentError(ZaloPayErrorCode.USER_CANCEL, code, zpTransToken);
                return true;
            }

            if (code != ZaloPayErrorCode.SUCCESS.getValue()) {
                // The wallet's own code is passed along with FAIL, so callers can see the exact
                // value.
                mPayListener.onPaymentError(ZaloPayErrorCode.FAIL, code, zpTransToken);
                return true;
            }

            // Read only on success; it is null if the extra is absent.
            String transactionId = data.getStringExtra(Constants.PAYMENT_RESPONSE.TRANSACTION_ID);

            mPayListener.onPaymentSucceeded(transactionId, zpTransToken);
        } catch (NumberFormatException e) {
            // Reports EXCEPTION_PARSING_RESPONSE with code 0 and an empty token, because the token
            // read may not have happened.
            mPayListener.onPaymentError(ZaloPayErrorCode.EXCEPTION_PARSING_RESPONSE, 0, "");
        }

        return true;
    }

    private Uri getURIContent(Activity activity,ZPPaymentModel zpPaymentModel) {
        Uri uri;

        // The old URI form is chosen whenever the new way is unsupported, whatever the SDK level.
        if (ZDKUtils.isSupportNewWay(activity)) {
            uri = getNewURIDefinition(zpPaymentModel);
        }else{
            uri = getOldURIDefinition(zpPaymentModel);
        }

        Log.d(Constants.KEY_ZPDK, "payOrder: " + uri);
        return uri;
    }

    /**
     * Both new forms take the app id first and the token second, from the same model fields.
     */
    private Uri getNewURIDefinition(ZPPaymentModel zpPaymentModel){
        Uri uri;
        // Android 6.0+ opens the wallet through an https link, older versions use the custom scheme
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // App id is formatted with ASCII digits; the token is inserted unencoded.
            uri = Uri.parse(String.format(Locale.US, Constants.ZALOPAY_REQUEST_APPLINK_URI, zpPaymentModel.mAppId, zpPaymentModel.zpTransToken));
        }else{
            // Used below Android 6.0.
            uri = Uri.parse(String.format(Locale.US, Constants.ZALOPAY_REQUEST_DEEPLINK_URI, zpPaymentModel.mAppId, zpPaymentModel.zpTransToken));
        }
        return uri;
    }

    /**
     * Takes the same arguments in the same order as the new forms, but uses the old deep-link
     * template.
     */
    private Uri getOldURIDefinition(ZPPaymentModel zpPaymentModel){
        return Uri.parse(String.format(Locale.US, Constants.ZALOPAY_REQUEST_OLD_DEEPLINK_URI, zpPaymentModel.mAppId, zpPaymentModel.zpTransToken));
    }
}

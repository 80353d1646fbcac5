/*
 * Opens the wallet app to link an account and reports the outcome to a LinkZaloPayListener.
 * getInstance lazily creates one shared helper. init must have set the callback manager before
 * execute, because registerCallback throws for a null or unexpected manager. execute validates its
 * input and registers a result callback under the LinkZaloPay request code. It then starts the
 * wallet activity for a result with that same code. The result comes back through
 * onZPActivityResult, which maps result codes to listener calls. The listener is kept in a field,
 * so results go to whichever listener the latest valid execute stored.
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
import vn.weldalia.entities.LinkZaloPayModel;
import vn.weldalia.listener.LinkZaloPayListener;
import vn.weldalia.listener.ZDKCallbackManagerImpl;
import vn.weldalia.listener.ZPAbstractListener;
import vn.weldalia.sdk.BuildConfig;
import vn.weldalia.sdk.Constants;
import vn.weldalia.sdk.R;
import vn.weldalia.sdk.ZaloPayErrorCode;
import vn.weldalia.utils.ZDKUtils;

public class LinkZaloPayHelper extends AbstractBusiness {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static LinkZaloPayHelper sLinkZaloPayHelper;
    /**
     * Receives the result callbacks. It is replaced on each execute whose entity and listener both
     * have the expected types.
     */
    private LinkZaloPayListener mLinkZaloPayListener;

    public static LinkZaloPayHelper getInstance() {
        if (sLinkZaloPayHelper == null) {
            sLinkZaloPayHelper = new LinkZaloPayHelper();
        }

        return sLinkZaloPayHelper;
    }

    @Override
    public void execute(final Activity activity, BaseEntity<?> entity, ZPAbstractListener listener) {
        final LinkZaloPayModel dataModel;
        // Both types must match. A LinkZaloPayListener with a wrong entity gets INVALID_INPUT with
        // an empty message, and any other listener type returns with no callback at all.
        if (entity instanceof LinkZaloPayModel && listener instanceof LinkZaloPayListener) {
            dataModel = (LinkZaloPayModel) entity;
            mLinkZaloPayListener = (LinkZaloPayListener) listener;
        } else {
            if (listener instanceof LinkZaloPayListener) {
                ((LinkZaloPayListener) listener).onLinkFailed(ZaloPayErrorCode.INVALID_INPUT, "");
            }
            return;
        }

        // This runs after the listener field is set, so the failure can be reported through it.
        if (activity == null||activity.isFinishing()) {
            mLinkZaloPayListener.onLinkFailed(ZaloPayErrorCode.INVALID_INPUT, "Activity is null or finishing!");
            return;
        }

        if (!ZDKUtils.isZaloPayInstalled(activity)) {
            mLinkZaloPayListener.onLinkFailed(ZaloPayErrorCode.ZALO_PAY_NOT_INSTALLED, activity.getString(R.string.err_common_not_installed));
            return;
        }

        // Registering before the launch lets the result find a callback. The request code here
        // must equal the one passed to startActivityForResult below.
        registerCallback(mZDKCallbackManager, ZDKCallbackManagerImpl.RequestCodeOffset.LinkZaloPay.toRequestCode());

        try {
            // runOnUiThread runs the block immediately when already on the UI thread, so its
            // exceptions reach this catch. Otherwise the block is posted, and its exceptions are
            // thrown later outside this try.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(getURIContent(dataModel));
                    // Restricts the intent to the package named by BuildConfig.PACKAGE_NAME, so no
                    // other app can handle the link.
                    intent.setPackage(BuildConfig.PACKAGE_NAME);
                    activity.startActivityForResult(intent, ZDKCallbackManagerImpl.RequestCodeOffset.LinkZaloPay.toRequestCode());
                }
            });
        } catch (Exception e) {
            mLinkZaloPayListener.onLinkFailed(ZaloPayErrorCode.FAIL, e.getMessage());
            Log.e(Constants.KEY_ZPDK, e.getMessage());
        }
    }

    @Override
    public boolean onZPActivityResult(int requestCode, int resultCode, Intent data) {

        // The requestCode is not examined here. For example, RESULT_OK (-1) goes on to parse the
        // data and RESULT_CANCELED (0) becomes USER_CANCEL. Any other code, such as
        // RESULT_FIRST_USER (1), becomes INVALID_RESPONSE.
        switch (resultCode) {
            case Activity.RESULT_OK:
                handleLinkZaloPayResult(data);
                break;
            case Activity.RESULT_CANCELED:
                mLinkZaloPayListener.onLinkFailed(ZaloPayErrorCode.USER_CANCEL, "");
                break;
            default:
                mLinkZaloPayListener.onLinkFailed(ZaloPayErrorCode.INVALID_RESPONSE, "");
                break;
        }

        return super.onZPActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true on every path; onZPActivityResult ignores the value.
     */
    private boolean handleLinkZaloPayResult(Intent data) {

        if (data == null) {
            mLinkZaloPayListener.onLinkFailed(ZaloPayErrorCode.INVALID_RESPONSE, "");
            return true;
        }

        // A missing extra reads as 0, so it counts as success only if SUCCESS has the value 0. Any
        // other mismatch is reported as FAIL, and the wallet's code is dropped.
        int returnCode = data.getIntExtra(Constants.PAYMENT_RESPONSE.RETURN_CODE, 0);

        if (returnCode != ZaloPayErrorCode.SUCCESS.getValue()) {
            mLinkZaloPayListener.onLinkFailed(ZaloPayErrorCode.FAIL, "");
            return true;
        }

        mLinkZaloPayListener.onLinkSuccessfully();
        return true;
    }

    private Uri getURIContent(LinkZaloPayModel linkZaloPayModel){
        Uri uri;

        // Android 6.0+ opens the wallet through an https link, older versions use the custom scheme
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request id comes before the app id here, which is the reverse of the argument
            // order in the payment URIs.
            uri = Uri.parse(String.format(Locale.US, Constants.LINK_ZALOPAY_REQUEST_APPLINK_URI, linkZaloPayModel.requestId, linkZaloPayModel.mAppId));
        }else{
            uri = Uri.parse(String.format(Locale.US, Constants.LINK_ZALOPAY_REQUEST_DEEPLINK_URI, linkZaloPayModel.requestId, linkZaloPayModel.mAppId));
        }
        Log.d(Constants.KEY_ZPDK, "linkZaloPayWallet: " + uri);
        return uri;
    }
}

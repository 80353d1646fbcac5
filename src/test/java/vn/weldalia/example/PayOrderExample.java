package vn.weldalia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import vn.weldalia.listener.ZaloPayListener;
import vn.weldalia.sdk.ZaloPayErrorCode;
import vn.weldalia.sdk.ZaloPaySDK;

/**
 * A merchant app paying an order through the wallet, run under Robolectric:
 * mvn -q test -Dtest=PayOrderExample
 * The wallet app is stood in for by an installed package entry and by answering the intent
 * that the library starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderExample {

    /** The merchant's checkout screen: it hands its activity results to the library. */
    public static class CheckoutActivity extends Activity {
        /**
         * The wallet's answer reaches the library and the listener through this forwarding.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            ZaloPaySDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Test
    public void payAnOrder() {
        // The library looks for this package entry and reads its version to choose the launch URI.
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "vn.com.vng.zalopay.sbmc";
        wallet.versionName = "4.12.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);

        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        // The app id must be set before paying; it goes into the launch URI as appid.
        ZaloPaySDK.getInstance().initWithAppId(2553);
        ZaloPaySDK.getInstance().payOrder(checkout, "240101000000001", new ZaloPayListener() {
            @Override
            public void onPaymentSucceeded(String transactionId, String zpTransToken) {
                System.out.println("Payment succeeded: transaction " + transactionId + ", token " + zpTransToken);
            }

            @Override
            public void onPaymentError(ZaloPayErrorCode errorCode, int code, String message) {
                System.out.println("Payment failed: " + errorCode + " (" + code + ") " + message);
            }
        });

        // payOrder started the wallet for a result, and this is the intent it started.
        IntentForResult launched = shadowOf(checkout).getNextStartedActivityForResult();
        System.out.println("Wallet launched with: " + launched.intent.getData());

        // The wallet answers: paid.
        Intent answer = new Intent()
                .putExtra("code", 1)
                .putExtra("transactionId", "231201000123")
                .putExtra("zpTransToken", "240101000000001");
        // Goes through CheckoutActivity.onActivityResult. Code 1 with RESULT_OK ends in
        // onPaymentSucceeded.
        shadowOf(checkout).receiveResult(launched.intent, Activity.RESULT_OK, answer);
    }
}

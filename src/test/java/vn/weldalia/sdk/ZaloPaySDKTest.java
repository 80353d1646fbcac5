/*
 * Drives the SDK singleton from the merchant's side under Robolectric, with the wallet faked as an
 * installed package entry whose version name decides which launch URI is used. A test starts a job
 * on MerchantActivity, reads the started intent from the shadow, and answers it with
 * receiveResult. That answer reaches the SDK through MerchantActivity.onActivityResult. Recorder
 * logs every callback as one string, so an assertion checks both what was reported and how often.
 */
package vn.weldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;

import vn.weldalia.listener.LinkZaloPayListener;
import vn.weldalia.listener.ZaloPayListener;

/** The merchant's side of each job, through ZaloPaySDK; the wallet is an installed package entry. */
@RunWith(RobolectricTestRunner.class)
public class ZaloPaySDKTest {
    /**
     * The same value is the order token passed to payOrder and the zpTransToken in each faked
     * answer. The expected error strings show the SDK also passes it as the message.
     */
    private static final String TOKEN = "240101000000001";

    /** A merchant Activity that hands its results to the library, as the merchant app does. */
    public static class MerchantActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Without this forwarding the SDK would never see the wallet's answer, and no listener
            // call would follow.
            ZaloPaySDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Payment and link callbacks go into one shared list in call order, so a test can compare the
     * whole sequence at once.
     */
    static class Recorder implements ZaloPayListener, LinkZaloPayListener {
        final List<String> calls = new ArrayList<>();

        public void onPaymentSucceeded(String transactionId, String zpTransToken) { calls.add("succeeded " + transactionId + " " + zpTransToken); }
        public void onPaymentError(ZaloPayErrorCode errorCode, int code, String message) { calls.add(errorCode + " " + code + " " + message); }
        public void onLinkSuccessfully() { calls.add("linked"); }
        public void onLinkFailed(ZaloPayErrorCode errorCode, String message) { calls.add(errorCode + " " + message); }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
    /**
     * setup() takes the activity through create, start and resume, so it is live and not finishing
     * when a job starts.
     */
    private final MerchantActivity activity = Robolectric.buildActivity(MerchantActivity.class).setup().get();
    private final Recorder recorder = new Recorder();

    private void installWallet(String versionName) {
        PackageInfo wallet = new PackageInfo();
        // The SDK looks the wallet up under this package name, and the version name picks the URI:
        // 4.12.0 gets the app link, 4.9.0 the older scheme.
        wallet.packageName = BuildConfig.PACKAGE_NAME;
        wallet.versionName = versionName;
        packageManager.installPackage(wallet);
    }

    private IntentForResult payOrder() {
        ZaloPaySDK.getInstance().initWithAppId(2553);
        ZaloPaySDK.getInstance().payOrder(activity, TOKEN, recorder);
        // This returns null when the SDK started nothing, which is what happens when no wallet is
        // installed.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private List<String> answer(IntentForResult started, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        // The live list is returned, not a copy, so callers can remove the entry they just
        // checked.
        return recorder.calls;
    }

    /**
     * The tests read code 1 as paid, 2 as failed and 4 as cancelled by the user.
     */
    private static Intent result(int code) {
        return new Intent().putExtra("code", code).putExtra("transactionId", "T1").putExtra("zpTransToken", TOKEN);
    }

    @Test
    public void payOrderOpensTheWalletAndReportsItsSuccess() {
        installWallet("4.12.0");
        IntentForResult started = payOrder();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals(BuildConfig.PACKAGE_NAME, started.intent.getPackage());
        assertEquals("https://go.weldalia.vn/f/pay?appid=2553&zptranstoken=" + TOKEN, started.intent.getDataString());
        assertEquals(List.of("succeeded T1 " + TOKEN), answer(started, Activity.RESULT_OK, result(1)));
    }

    @Test
    public void payOrderUsesTheOldUriForAWalletOlderThanTheAppLink() {
        installWallet("4.9.0");
        assertEquals("zalopay://weldalia.vn?appid=2553&zptranstoken=" + TOKEN, payOrder().intent.getDataString());
    }

    @Test
    public void payOrderMapsEachWalletResultToTheListener() {
        installWallet("4.12.0");
        // Each line removes the one call it caused, so the next answer starts from an empty list.
        // Code 4 gives USER_CANCEL and code 2 gives FAIL, each carrying its code and the token.
        assertEquals("USER_CANCEL 4 " + TOKEN, answer(payOrder(), Activity.RESULT_OK, result(4)).remove(0));
        assertEquals("FAIL 2 " + TOKEN, answer(payOrder(), Activity.RESULT_OK, result(2)).remove(0));
        // A cancelled result with no data counts as a user cancel with code 0 and an empty
        // message.
        assertEquals("USER_CANCEL 0 ", answer(payOrder(), Activity.RESULT_CANCELED, null).remove(0));
        // A result code that is neither OK nor CANCELED counts as an invalid response, even with
        // valid-looking data.
        assertEquals("INVALID_RESPONSE 0 ", answer(payOrder(), Activity.RESULT_FIRST_USER, result(1)).remove(0));
        assertEquals("INVALID_RESPONSE 0 ", answer(payOrder(), Activity.RESULT_OK, null).remove(0));
        // An empty list here shows that each answer above caused exactly one callback.
        assertEquals(List.of(), recorder.calls);
    }

    @Test
    public void payOrderWithoutTheWalletKeepsTheOrderOnTheClipboard() throws Exception {
        // No wallet is installed here, so nothing is started and the listener gets
        // ZALO_PAY_NOT_INSTALLED right away.
        assertNull(payOrder());
        assertEquals(List.of("ZALO_PAY_NOT_INSTALLED 0 " + TOKEN), recorder.calls);
        ClipData clip = app.getSystemService(ClipboardManager.class).getPrimaryClip();
        assertEquals("order_merchant", clip.getDescription().getLabel());
        JSONObject order = new JSONObject(clip.getItemAt(0).getText().toString());
        // The uri and packageName fields are Base64-encoded with NO_WRAP, so they are decoded
        // before comparing. The uri uses a third scheme, not either launch URI.
        assertEquals("zalopay.api.v2://pay?appid=2553&zptranstoken=" + TOKEN, new String(Base64.decode(order.getString("uri"), Base64.NO_WRAP), "UTF-8"));
        assertEquals(app.getPackageName(), new String(Base64.decode(order.getString("packageName"), Base64.NO_WRAP), "UTF-8"));
        // Only the type of time is checked, because its value depends on the clock.
        assertEquals(Long.class, order.get("time").getClass());
    }

    @Test
    public void aFinishingActivityIsReportedToTheListenerPassedIn() {
        installWallet("4.12.0");
        // finish() makes the activity report that it is finishing. Both calls should then reject
        // it before starting anything.
        activity.finish();
        ZaloPaySDK.getInstance().payOrder(activity, TOKEN, recorder);
        ZaloPaySDK.getInstance().linkZaloPayWallet(activity, "R1", recorder);
        // The payment error carries code 0, but the link error has no code argument, which gives
        // the two strings their different shapes.
        assertEquals(List.of("INVALID_INPUT 0 Activity is null or finishing!", "INVALID_INPUT Activity is null or finishing!"), recorder.calls);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void linkZaloPayWalletOpensTheWalletAndReportsItsResult() {
        ZaloPaySDK.getInstance().initWithAppId(2553);
        ZaloPaySDK.getInstance().linkZaloPayWallet(activity, "R1", recorder);
        // Without a wallet, linking reports the string resource message, not the token that
        // payOrder reports.
        assertEquals(List.of("ZALO_PAY_NOT_INSTALLED " + app.getString(R.string.err_common_not_installed)), recorder.calls);
        // Clearing the list means the final assertion sees only the loop's three calls.
        recorder.calls.clear();

        installWallet("4.12.0");
        // The pairs give linked for OK with 1, FAIL with an empty message for OK with 2, and
        // USER_CANCEL for CANCELED, even though its code is 1.
        int[] resultCodes = {Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_CANCELED};
        int[] codes = {1, 2, 1};
        for (int i = 0; i < codes.length; i++) {
            ZaloPaySDK.getInstance().linkZaloPayWallet(activity, "R1", recorder);
            IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            // The app id 2553 comes from the initWithAppId call at the top of this test.
            assertEquals("https://go.weldalia.vn/link?source=\"app\"&requestid=R1&appid=2553", started.intent.getDataString());
            answer(started, resultCodes[i], result(codes[i]));
        }
        assertEquals(List.of("linked", "FAIL ", "USER_CANCEL "), recorder.calls);
    }

    @Test
    public void navigateToStoreOpensTheMarketWhenItIsThereElseThePlayPage() {
        ZaloPaySDK.getInstance().navigateToStore(activity);
        // No activity resolves the market intent yet, so the SDK opens the web store page.
        assertEquals("https://play.google.com/store/apps/details?id=vn.com.vng.zalopay", shadowOf(activity).getNextStartedActivity().getDataString());
        ZaloPaySDK.getInstance().navigateToStore(app);
        // An Application context has no task of its own, so the SDK must add
        // FLAG_ACTIVITY_NEW_TASK; the assertion requires that flag and no other.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(app).getNextStartedActivity().getFlags());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=vn.com.vng.zalopay"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.Details";
        // Once a store activity resolves the market intent, the SDK should prefer it over the web
        // page.
        packageManager.addResolveInfoForIntent(market, store);
        ZaloPaySDK.getInstance().navigateToStore(activity);
        assertEquals(market.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theWalletsBroadcastReachesTheLastPayOrderAndBringsTheMerchantForward() throws Exception {
        installWallet("4.12.0");
        payOrder();
        ComponentName launcher = new ComponentName(app, MerchantActivity.class);
        // Registering MerchantActivity as the launcher gives the SDK a launch intent with which to
        // bring the merchant app forward.
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);

        app.sendBroadcast(result(1).setAction(Constants.ZLP_ACTION));
        // At 1499 ms the launcher has already been started, but the listener has not yet been
        // called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertEquals(List.of(), recorder.calls);
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        // One more millisecond reaches 1500 ms, and the delayed success reaches the listener from
        // the last payOrder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("succeeded T1 " + TOKEN), recorder.calls);
    }
}

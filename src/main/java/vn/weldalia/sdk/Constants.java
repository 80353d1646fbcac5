/*
 * Shared keys, log tag and URI templates for payment and wallet-link requests; the templates are
 * meant for String.format with positional arguments.
 */
package vn.weldalia.sdk;

public class Constants {
    public static final String ZLP_ACTION = "vn.weldalia.sdk.ZP_ACTION";
    public static final String KEY_ZPDK = "ZPDK";
    public static final String KEY_ORDER_MER = "order_merchant";
    public static final String PACKAGE_IN_PLAY_STORE = "vn.com.vng.zalopay";
    /**
     * Threshold compared against the installed wallet app's version name in
     * ZDKUtils.isSupportNewWay.
     */
    public static final String SUPPORT_APP_LINK_ZLP_VERSION = "4.12.0";

    ///region Payment
    public static final String ZALOPAY_REQUEST_OLD_DEEPLINK_URI = "zalopay://weldalia.vn?appid=%1$d&zptranstoken=%2$s";
    /**
     * Payment templates take the app id as argument 1 and the token as argument 2; link templates
     * reverse this, with the request id first and the app id second.
     */
    public static final String ZALOPAY_REQUEST_DEEPLINK_URI = "zalopay.api.v2://pay?appid=%1$d&zptranstoken=%2$s";
    public static final String LINK_ZALOPAY_REQUEST_DEEPLINK_URI = "zalopay.api.v2://link?source=\"app\"&requestid=%1$s&appid=%2$d";

    public static final String ZALOPAY_REQUEST_APPLINK_URI = "https://go.weldalia.vn/f/pay?appid=%1$d&zptranstoken=%2$s";
    public static final String LINK_ZALOPAY_REQUEST_APPLINK_URI = "https://go.weldalia.vn/link?source=\"app\"&requestid=%1$s&appid=%2$d";

    public interface PAYMENT_RESPONSE {
        String TRANSACTION_ID = "transactionId";
        String ZP_TRANSACTION_TOKEN = "zpTransToken";
        String RETURN_CODE = "code";
    }
    //endregion

    public static final String VERSION = BuildConfig.VERSION_NAME;
}

/*
 * Reports a payment's outcome: transaction id and token on success, or an error enum, numeric code
 * and message.
 */
package vn.weldalia.listener;

import vn.weldalia.sdk.ZaloPayErrorCode;

public interface ZaloPayListener extends ZPAbstractListener {

    void onPaymentSucceeded(final String transactionId, final String zpTransToken);
    void onPaymentError(ZaloPayErrorCode errorCode, int code, String message);
}

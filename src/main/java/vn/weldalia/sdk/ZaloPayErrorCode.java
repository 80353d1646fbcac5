/*
 * Lists the outcomes reported to listeners, each with an int value. SUCCESS and USER_CANCEL take
 * their values from PaymentErrorCode; the rest have fixed negative values.
 */
package vn.weldalia.sdk;

public enum ZaloPayErrorCode {
    SUCCESS(PaymentErrorCode.SUCCESS),
    FAIL(-1),
    USER_CANCEL(PaymentErrorCode.CANCEL),
    INVALID_INPUT(-2),
    INVALID_RESPONSE(-3),
    ZALO_PAY_NOT_INSTALLED(-4),
    EXCEPTION_PARSING_RESPONSE(-5);

    private final int mValue;

    ZaloPayErrorCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}

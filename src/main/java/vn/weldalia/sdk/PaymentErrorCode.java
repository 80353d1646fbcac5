package vn.weldalia.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention: the annotation is dropped at compile time, and only its int constants remain.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PaymentErrorCode {

    /**
     * payment process performed successfully.
     */
    public static final int SUCCESS = 1;

    /**
     * user cancels payment process.
     */
    public static final int CANCEL = 4;

}

/*
 * Reports whether a wallet-link request succeeded, or failed with an error code and message.
 */
package vn.weldalia.listener;

import vn.weldalia.sdk.ZaloPayErrorCode;

public interface LinkZaloPayListener extends ZPAbstractListener{

    void onLinkSuccessfully();

    void onLinkFailed(ZaloPayErrorCode errorCode, String message);
}

/*
 * Keeps one callback per request code and sends each activity result to the callback for its code.
 * Request codes come from RequestCodeOffset, so registration and lookup must use the same
 * constant.
 */
package vn.weldalia.listener;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes an activity result to the callback registered for its request code.
 */
public class ZDKCallbackManagerImpl implements ZDKCallbackManager {
    /**
     * Registering a code again replaces its earlier callback.
     */
    private final Map<Integer, Callback> mCallbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        mCallbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = mCallbacks.get(requestCode);
        // If a code has no callback, this returns false, so the caller can tell that the result
        // was not handled.
        return callback != null && callback.onActivityResult(requestCode, resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        PayOrder,
        LinkZaloPay;

        private static final int REQUEST_CODE_BASE = 0x5A00;

        /**
         * The code is the base plus the ordinal: PayOrder gets the base itself and LinkZaloPay
         * gets the base plus one. Reordering the constants changes both codes.
         */
        public int toRequestCode() {
            return REQUEST_CODE_BASE + ordinal();
        }
    }
}

/*
 * Declares a hook that takes an activity result and reports whether it was handled, plus a factory
 * for the map-based implementation.
 */
package vn.weldalia.listener;

import android.content.Intent;

public interface ZDKCallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static ZDKCallbackManager create() {
            return new ZDKCallbackManagerImpl();
        }
    }
}

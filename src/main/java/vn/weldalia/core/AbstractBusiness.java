/*
 * Holds the callback manager shared by the feature helpers and routes activity results back to
 * them. init stores the manager. registerCallback then registers an anonymous callback under a
 * request code that forwards each result to onZPActivityResult, which subclasses override.
 */
package vn.weldalia.core;

import android.content.Intent;

import vn.weldalia.interfaces.IBusinessHelper;
import vn.weldalia.listener.ZDKCallbackManager;
import vn.weldalia.listener.ZDKCallbackManagerImpl;

public abstract class AbstractBusiness implements IBusinessHelper {
    protected ZDKCallbackManager mZDKCallbackManager;

    public void init(ZDKCallbackManager zdkCallbackManager) {
        this.mZDKCallbackManager = zdkCallbackManager;
    }

    public void registerCallback(ZDKCallbackManager callbackManager, int requestCode) {

        // Only the concrete implementation has registerCallback, so any other manager is rejected.
        // A null manager also fails this check and throws.
        if (!(callbackManager instanceof ZDKCallbackManagerImpl)) {
            throw new IllegalStateException("Unexpected ZDKCallbackManager, please use the provided Factory.");
        }

        ((ZDKCallbackManagerImpl) callbackManager).registerCallback(requestCode, new ZDKCallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                return AbstractBusiness.this.onZPActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * The default does nothing and reports true. Subclasses return this value through super.
     */
    public boolean onZPActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }
}

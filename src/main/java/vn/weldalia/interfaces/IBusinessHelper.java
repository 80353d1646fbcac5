/*
 * Defines the lifecycle of a feature helper: init with a callback manager, execute with an
 * activity, entity and listener, then route activity results by request code.
 */
package vn.weldalia.interfaces;

import android.app.Activity;
import android.content.Intent;

import vn.weldalia.core.BaseEntity;
import vn.weldalia.listener.ZDKCallbackManager;
import vn.weldalia.listener.ZPAbstractListener;

public interface IBusinessHelper {
    void init(ZDKCallbackManager callbackManager);
    void execute(Activity activity, BaseEntity<?> data, ZPAbstractListener listener);
    void registerCallback(ZDKCallbackManager callbackManager, int requestCode);
    boolean onZPActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Callback that receives a lifecycle owner together with the LifecycleEvent it went through.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

public interface LifecycleEventCallback {

    void onStateChanged(LifecycleOwner lifecycleOwner, LifecycleEvent lifecycleEvent);

}

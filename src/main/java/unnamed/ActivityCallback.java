package unnamed;

import com.google.android.gms.common.api.internal.LifecycleCallback;

/**
 * A callback an ActivityHost keeps and runs with its activity's lifecycle.
 */
public abstract class ActivityCallback extends LifecycleCallback {
}

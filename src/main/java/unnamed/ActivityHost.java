/*
 * Declares what an activity-bound component exposes: its Activity, callback registration, a
 * lifecycle callback and delivery of activity results.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface ActivityHost {
    Activity getActivity();

    void addCallback(ActivityCallback callback);

    LifecycleCallback getLifecycleCallback();

    void handleActivityResult(int requestCode, Intent data);
}

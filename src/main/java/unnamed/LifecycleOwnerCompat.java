package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle owner that also dispatches back presses.
 */
public interface LifecycleOwnerCompat extends LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}

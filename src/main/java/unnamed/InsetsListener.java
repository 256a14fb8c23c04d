package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/** Kind 1 pads a screen's root view clear of the system bars (and the keyboard). */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final Activity activity;
    public final byte kind;

    public InsetsListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        // Consumed as fitsSystemWindows would, so children are not padded a second time.
        return insets.consumeSystemWindowInsets();
    }
}

package unnamed;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

// Fragment-hosting base activity; the constructor relies on every instance being a SignInHubActivity.
public abstract class BaseSignInActivity extends androidx.activity.ComponentActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ActivityCompat.RequestPermissionsRequestCodeValidator {

    public final FragmentController fragments;
    public final BackPressedDispatcher backPressedDispatcher;

    public BaseSignInActivity() {
        // Throws ClassCastException for any subclass that is not a SignInHubActivity.
        SignInHubActivity activity = (SignInHubActivity) this;

        // The controller and the saved-state provider below get this same activity instance.
        this.fragments = FragmentController.createController(new HostCallbacks(activity));
        this.backPressedDispatcher = new BackPressedDispatcher(this);

        super.c.c.registerSavedStateProvider("android:support:lifecycle", new LifecycleSaveProvider(activity));

        // These registered consumers do nothing when invoked.
        super.g.add(new NoopConsumer());

        super.h.add(new NoopConsumer());

        super.a.a.add(new Assertions(activity));
    }

    /** Attaches the fragment manager to this activity's host once the context is available. */
    public final void finishSetup() {
        this.fragments.attachHost(null);
    }

}

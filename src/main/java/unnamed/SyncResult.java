package unnamed;

import com.sulitvpn.app.R;
import com.vellenor.vpn.LoginActivity;

/** The end of a Google sign-in on the login screen. */
public final class SyncResult {
    public final LoginActivity activity;

    public SyncResult(LoginActivity activity) {
        this.activity = activity;
    }

    /** A failed request: the button works again, and only a request the user did not cancel shows an error. */
    public void complete(boolean cancelled, boolean retryable) {
        activity.googleButton.setEnabled(true);
        activity.googleButton.setAlpha(1.0f);
        if (!cancelled) {
            activity.showError(activity.getString(retryable ? R.string.login_google_retry : R.string.e_login_google));
        }
    }
}

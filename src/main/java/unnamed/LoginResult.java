package unnamed;

import com.vellenor.vpn.LoginActivity;

/** On the UI thread after a login call: kind 0 after /auth/verify logs in, any other kind after /auth/start shows the code step; a failure shows the error. */
public final class LoginResult implements Runnable {
    public final byte kind;
    public final LoginActivity activity;
    public final Exception error;

    public LoginResult(LoginActivity activity, Exception error, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        activity.setBusy(false);
        if (error == null && kind == 0) {
            activity.onLoginSuccess();
        } else if (error == null) {
            activity.showPanel(true);
        } else {
            activity.showError(activity.errorMessage(error));
        }
    }
}

package unnamed;

import com.vellenor.vpn.LoginActivity;

/** On the UI thread after /auth/start: the code step on success, else the error. */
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
        if (error == null) {
            activity.showPanel(true);
        } else {
            activity.showError(activity.errorMessage(error));
        }
    }
}

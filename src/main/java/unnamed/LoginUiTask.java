package unnamed;

import com.vellenor.vpn.LoginActivity;

/** On the UI thread after /auth/verify: logged in, or the error with the user kept on the code step. */
public final class LoginUiTask implements Runnable {
    public final byte kind;
    public final LoginActivity activity;
    public final Exception error;

    public LoginUiTask(LoginActivity activity, Exception error, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        activity.setBusy(false);
        if (error == null) {
            activity.onLoginSuccess();
        } else {
            activity.showError(activity.errorMessage(error));
        }
    }
}

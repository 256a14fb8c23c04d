package unnamed;

import android.os.Build;
import android.os.CancellationSignal;
import android.view.View;

import com.vellenor.vpn.LoginActivity;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Tap handler whose action is picked by kind: 0 starts credential sign-in, 1 continues,
 * 2 runs the secondary action, 3 hides the panel, and any other value closes the activity.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final byte kind;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, byte b) {
        this.kind = b;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.kind;
        LoginActivity loginActivity = this.activity;
        switch (b) {
            case 0:
                int i = LoginActivity.mode;
                LoginActivity loginActivity2 = this.activity;
                // The enabled check gates entry, and the button is disabled right away, so further
                // taps do nothing while a request is pending.
                if (loginActivity2.googleButton.isEnabled()) {
                    loginActivity2.errorText.setText("");
                    loginActivity2.googleButton.setEnabled(false);
                    loginActivity2.googleButton.setAlpha(0.6f);
                    // Receives the result or the error of the credential request through
                    // serviceDispatcher.
                    CallbackResult callbackResult = new CallbackResult(loginActivity2, (byte) 4);
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new RequestOption(VpnApi.buildGoogleIdOptions(), VpnApi.buildGoogleIdOptions(), OptionDefaults.DEFAULT_DATA));
                    CredentialOptions credentialOptions = new CredentialOptions(RequestBuilder.toOptions(arrayList));
                    CancellationSignal cancellationSignal = new CancellationSignal();
                    Executor mainExecutor = loginActivity2.getMainExecutor();
                    ServiceDispatcher serviceDispatcher = new ServiceDispatcher(callbackResult);
                    CallbackResult callbackResult2 = new CallbackResult(loginActivity2, (byte) 2);
                    // Prefer the platform provider on API 34+, otherwise fall back to the bundled one
                    CredentialProvider credentialProvider = null;
                    // On API 34 and above the platform provider is used only if the device reports
                    // it available; otherwise the same fallback used below 34 applies.
                    if (Build.VERSION.SDK_INT >= 34) {
                        PlatformProvider platformProvider = new PlatformProvider(loginActivity2);
                        if (!platformProvider.isAvailableOnDevice()) {
                            platformProvider = null;
                        }
                        credentialProvider = platformProvider != null ? platformProvider : callbackResult2.d();
                    } else if (Build.VERSION.SDK_INT <= 33) {
                        credentialProvider = callbackResult2.d();
                    }
                    // With no provider at all, the request fails through the same error path as
                    // the callback, so the caller sees a configuration exception rather than
                    // silence.
                    if (credentialProvider == null) {
                        serviceDispatcher.onError(new ConfigError("androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION", (CharSequence) "getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added"));
                        return;
                    } else {
                        // Results come back on the activity's main executor, so the callback may
                        // touch views directly.
                        credentialProvider.onGetCredential(loginActivity2, credentialOptions, cancellationSignal, mainExecutor, serviceDispatcher);
                        return;
                    }
                }
                return;
            case 1:
                int i2 = LoginActivity.mode;
                loginActivity.onContinue();
                return;
            case 2:
                int i3 = LoginActivity.mode;
                loginActivity.onSecondaryAction();
                return;
            case 3:
                int i4 = LoginActivity.mode;
                loginActivity.showPanel(false);
                return;
            default:
                int i5 = LoginActivity.mode;
                loginActivity.finish();
                return;
        }
    }
}

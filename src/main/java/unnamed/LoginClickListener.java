/*
 * Android click listener shared by the login screen's buttons. For sign-in it disables the button,
 * builds a credential request holding Google ID options, picks a credential provider and hands the
 * request to it together with a dispatcher that reports back to the activity; the other kinds call
 * straight into the activity.
 */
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

    public LoginClickListener(LoginActivity loginActivity, byte kind) {
        this.kind = kind;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The enabled flag blocks repeated taps, because the button is disabled and dimmed
                // here before the request starts.
                if (loginActivity.googleButton.isEnabled()) {
                    loginActivity.errorText.setText("");
                    loginActivity.googleButton.setEnabled(false);
                    loginActivity.googleButton.setAlpha(0.6f);
                    // This callback, wrapped in the ServiceDispatcher built below, is where the
                    // provider's result or error ends up.
                    CallbackResult callbackResult = new CallbackResult(loginActivity, (byte) 4);
                    ArrayList arrayList = new ArrayList();
                    // buildGoogleIdOptions is called twice, so the option gets two separately
                    // built values.
                    arrayList.add(new RequestOption(VpnApi.buildGoogleIdOptions(), VpnApi.buildGoogleIdOptions(), OptionDefaults.DEFAULT_DATA));
                    CredentialOptions credentialOptions = new CredentialOptions(RequestBuilder.toOptions(arrayList));
                    CancellationSignal cancellationSignal = new CancellationSignal();
                    // Provider callbacks are delivered on the main executor, so the handlers run
                    // on the UI thread.
                    Executor mainExecutor = loginActivity.getMainExecutor();
                    ServiceDispatcher serviceDispatcher = new ServiceDispatcher(callbackResult);
                    CallbackResult callbackResult2 = new CallbackResult(loginActivity, (byte) 2);
                    // Prefer the platform provider on API 34+, otherwise fall back to the bundled one
                    CredentialProvider credentialProvider = null;
                    if (Build.VERSION.SDK_INT >= 34) {
                        PlatformProvider platformProvider = new PlatformProvider(loginActivity);
                        if (!platformProvider.isAvailableOnDevice()) {
                            platformProvider = null;
                        }
                        credentialProvider = platformProvider != null ? platformProvider : callbackResult2.d();
                    } else if (Build.VERSION.SDK_INT <= 33) {
                        credentialProvider = callbackResult2.d();
                    }
                    if (credentialProvider == null) {
                        // Having no provider is reported through the same dispatcher, so it
                        // reaches the activity like any other sign-in error.
                        serviceDispatcher.onError(new ConfigError("androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION", "getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added"));
                        return;
                    } else {
                        credentialProvider.onGetCredential(loginActivity, credentialOptions, cancellationSignal, mainExecutor, serviceDispatcher);
                        return;
                    }
                }
                return;
            case 1:
                loginActivity.onContinue();
                return;
            case 2:
                loginActivity.onSecondaryAction();
                return;
            case 3:
                loginActivity.showPanel(false);
                return;
            default:
                loginActivity.finish();
                return;
        }
    }
}

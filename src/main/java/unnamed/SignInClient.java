/*
 * Extends the Play services base class a, passing it 44 together with the options and callbacks.
 * It keeps the sign-in extras, the client options and a session id read from those options. Its
 * overrides return a constant true, the AvailabilityConstants version code, and the extras bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

public final class SignInClient
        extends
        com.google.android.gms.common.internal.a {
    public final Bundle extras;
    public final Integer sessionId;
    public final boolean signInEnabled;
    public final ClientOptions clientOptions;

    public SignInClient(Context context, Looper looper, ClientOptions clientOptions, Bundle extras, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 44, clientOptions, connectionCallbacks, connectionFailedListener);
        signInEnabled = true;
        this.clientOptions = clientOptions;
        this.extras = extras;
        this.sessionId = clientOptions.clientSessionId;
    }

    @Override
    public final boolean j() {
        return this.signInEnabled;
    }

    @Override
    public final int k() {
        return AvailabilityConstants.versionCode;
    }

    @Override
    public final Bundle p() {
        Bundle baseParams = this.extras;
        // When the package name from c differs from realClientPackageName, that name is put into
        // the extras. The stored bundle itself is changed and returned, so the entry stays in it
        // for later calls.
        if (!this.c.getPackageName().equals(clientOptions.realClientPackageName)) {
            baseParams.putString("com.google.android.gms.signin.internal.realClientPackageName", clientOptions.realClientPackageName);
        }
        return baseParams;
    }
}

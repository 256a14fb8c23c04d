package unnamed;

import android.content.Context;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.vellenor.vpn.LoginActivity;

/**
 * Kind 2 finds the Play-services credential provider (d()); kind 4 is the login screen's credential
 * callback, which answers through a SharedHolder over a SyncResult.
 */
public final class CallbackResult implements CredentialCallback {
    public final byte kind;
    public final Context context;

    public CallbackResult(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    /** The Play-services provider, or null when it is not available on the device. */
    public CredentialProvider d() {
        CredentialProvider provider = new CredentialProviderPlayServicesImpl(context);
        return provider.isAvailableOnDevice() ? provider : null;
    }

    @Override
    public void onCredentialResult(Object response) {
        new SharedHolder(new SyncResult((LoginActivity) context)).onCredentialResult(response);
    }

    @Override
    public void onError(Object error) {
        new SharedHolder(new SyncResult((LoginActivity) context)).onError(error);
    }
}

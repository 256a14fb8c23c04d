package unnamed;

import android.os.IBinder;

/**
 * Remote side of the sign-in service (call ConfigCodec.METHOD_ID begins a sign-in).
 */
public final class ConfigBinder extends BaseProxy {
    public ConfigBinder(IBinder remote) {
        super(remote, "com.google.android.gms.auth.api.identity.internal.ISignInService");
    }
}

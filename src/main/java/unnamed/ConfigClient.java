package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Client of the sign-in service; once bound, q() gives its ConfigBinder.
 */
public final class ConfigClient extends com.google.android.gms.common.internal.a {
    public ConfigClient(Context context, Looper looper, ClientOptions options, ConnectionCallbacks callbacks,
            ConnectionFailedListener failedListener) {
        super(context, looper, 212, options, callbacks, failedListener);
    }
}

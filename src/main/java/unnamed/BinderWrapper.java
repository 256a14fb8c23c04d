package unnamed;

import android.os.IBinder;

/**
 * Adds nothing beyond passing its arguments to BinderProxy.
 */
public final class BinderWrapper extends BinderProxy {
    public BinderWrapper(IBinder delegate, String str, byte b) {
        super(delegate, str, b);
    }
}

/*
 * Final subclass of BinderProxy that hands its remote binder, descriptor and kind straight to the
 * parent constructor.
 */
package unnamed;

import android.os.IBinder;

public final class BinderWrapper extends BinderProxy {
    public BinderWrapper(IBinder remote, String descriptor, byte kind) {
        super(remote, descriptor, kind);
    }
}

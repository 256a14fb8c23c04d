package unnamed;

import android.os.IBinder;

/**
 * Two-way remote side of a Play-services interface.
 */
public class BaseProxy extends BinderProxy {
    public BaseProxy(IBinder remote, String descriptor) {
        super(remote, descriptor, (byte) 0);
    }
}

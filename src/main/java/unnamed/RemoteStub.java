package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Local binder of a Play-services interface: checks the interface token of each call, then hands
 * it to dispatchTransaction, which answers false for codes it does not know.
 */
public class RemoteStub extends Binder implements IInterface {
    public final byte kind;

    public RemoteStub(String descriptor, byte kind) {
        attachInterface(this, descriptor);
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) throws RemoteException {
        return false;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range are the binder's own (ping, dump, interface query).
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return dispatchTransaction(code, data, reply);
    }
}

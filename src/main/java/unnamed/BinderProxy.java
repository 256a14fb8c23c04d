package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote side of a Play-services interface. Kind 1 sends calls one-way; other kinds wait for the
 * reply and rethrow the exception it carries.
 */
public class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final byte kind;

    public BinderProxy(IBinder remote, String descriptor, byte kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A parcel that starts with the interface token. */
    public Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends data as call code and recycles it; a failed call throws unchecked. */
    public void transact(Parcel data, int code) {
        Parcel reply = kind == 1 ? null : Parcel.obtain();
        try {
            remote.transact(code, data, reply, kind == 1 ? IBinder.FLAG_ONEWAY : 0);
            if (reply != null) reply.readException();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            data.recycle();
            if (reply != null) reply.recycle();
        }
    }
}

package unnamed;

import android.os.RemoteException;

/**
 * The remote work of a call: runs against the service client and completes source.
 */
public interface RemoteOperation {
    void accept(Object client, ResultSource source) throws RemoteException;
}

/*
 * Abstract base for a call run against an ApiClient. Subclasses implement run, which may throw
 * DeadObjectException, and report outcomes through setFailure with a Status or through
 * setException. onComplete does nothing unless overridden, and the kind byte tags each call.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCall {
  public final byte kind;

  public ApiCall(int kind) {
    // Only the low 8 bits of kind are kept.
    this.kind = (byte) kind;
  }

  public abstract void run(ApiClient client) throws DeadObjectException;

  public abstract void setFailure(Status status);

  public abstract void setException(Exception e);

  /**
   * Builds the message as the exception's simple class name, a colon and its localized message,
   * for example "RemoteException: boom", and wraps it in a Status with code 19.
   */
  public static Status toStatus(RemoteException remoteException) {
    StringBuilder sb = new StringBuilder(remoteException.getClass().getSimpleName());
    sb.append(": ");
    sb.append(remoteException.getLocalizedMessage());
    return new Status(19, sb.toString(), null, null);
  }

  public void onComplete(CallbackHolder callbackHolder, boolean isSuccess) {
  }
}

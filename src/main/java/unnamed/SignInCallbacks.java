/*
 * Binder stub for the sign-in callbacks interface: it decodes an incoming transaction by code and
 * completes the pending result with the Status it carries. The mode byte selects the accepted
 * code: mode 0 takes 102, mode 1 takes 103. Other pairings and code 101 throw
 * UnsupportedOperationException after reading the parcel, and unrecognised codes return false.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class SignInCallbacks extends RemoteStub implements IInterface {
   public final byte mode;
   public final ResultHandler callbacks;

   public SignInCallbacks(ResultHandler callbacks, byte mode) {
      super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks", (byte)1);
      this.mode = mode;
      this.callbacks = callbacks;
   }

   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
      BasePendingResult result = this.callbacks;
      switch(code) {
         case 101: {
            GoogleSignInAccount account = ParcelUtils.readParcelable(data, GoogleSignInAccount.CREATOR);
            Status status = ParcelUtils.readParcelable(data, Status.CREATOR);
            // Each branch reads all of its fields and finishes the parcel before acting, so the
            // data is fully consumed even on the throwing paths.
            ParcelUtils.finishReading(data);
            throw new UnsupportedOperationException();
         }
         case 102: {
            Status status = ParcelUtils.readParcelable(data, Status.CREATOR);
            ParcelUtils.finishReading(data);
            switch(mode) {
               case 0:
                  result.e(status);
                  // Writing no exception tells the remote caller the call succeeded, and true
                  // marks the transaction handled.
                  reply.writeNoException();
                  return true;
               default:
                  throw new UnsupportedOperationException();
            }
         }
         case 103: {
            Status status = ParcelUtils.readParcelable(data, Status.CREATOR);
            ParcelUtils.finishReading(data);
            switch(mode) {
               case 1:
                  result.e(status);
                  reply.writeNoException();
                  return true;
               default:
                  throw new UnsupportedOperationException();
            }
         }
         default:
            return false;
      }
   }
}

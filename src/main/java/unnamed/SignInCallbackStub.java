package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

/**
 * Binder callback of a sign-in call (kind 1): the service answers with a Status and the result
 * (code 1), which complete the call's task.
 */
public final class SignInCallbackStub extends RemoteStub {
    public final Object callback;

    public SignInCallbackStub(Object callback, byte kind) {
        super("com.google.android.gms.auth.api.identity.internal.IBeginSignInCallback", kind);
        this.callback = callback;
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        }
        Status status = ParcelUtils.readParcelable(data, Status.CREATOR);
        PendingIntentParcel result = ParcelUtils.readParcelable(data, PendingIntentParcel.CREATOR);
        ParcelUtils.finishReading(data);
        VpnApi.setResultOrApiException(status, result, (TaskCompletion) callback);
        return true;
    }
}

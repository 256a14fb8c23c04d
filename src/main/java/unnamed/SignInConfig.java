/*
 * An immutable parcelable value holding sign-in settings: account and client identity objects, a
 * scope string, two flags, a session code and two nested parcelables. The constructor passes the
 * two identity objects through VpnUtils.checkNotNull, and puts default instances in place of a
 * null proxy or retryPolicy, so those two fields are never null. equals and hashCode use the same
 * eight fields, so instances that are equal also hash alike. writeToParcel writes the eight fields
 * as numbers 1 to 8 inside one enclosing header block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class SignInConfig extends AbstractSafeParcelable {
    /**
     * The Parcelable framework looks up this static CREATOR field when it rebuilds instances from
     * a Parcel.
     */
    public static final Parcelable.Creator<SignInConfig> CREATOR = new ParcelCreator((byte) 17);
    public final AccountInfo accountInfo;
    public final ClientIdentity clientIdentity;
    public final String scope;
    public final boolean offlineAccess;
    public final int sessionCode;
    public final ParcelableBytes proxy;
    public final FlaggedText retryPolicy;
    public final boolean autoSignIn;

    public SignInConfig(AccountInfo accountInfo, ClientIdentity clientIdentity, String scope, boolean offlineAccess, int sessionCode, ParcelableBytes proxy, FlaggedText retryPolicy, boolean autoSignIn) {
        VpnUtils.checkNotNull(accountInfo);
        this.accountInfo = accountInfo;
        VpnUtils.checkNotNull(clientIdentity);
        this.clientIdentity = clientIdentity;
        this.scope = scope;
        this.offlineAccess = offlineAccess;
        this.sessionCode = sessionCode;
        // A null proxy becomes a ParcelableBytes built with false and two nulls, so equals,
        // hashCode and parceling always have an object here.
        if (proxy == null) {
            proxy = new ParcelableBytes(false, null, null);
        }
        this.proxy = proxy;
        // A null retryPolicy is likewise replaced by a FlaggedText built with null and false.
        if (retryPolicy == null) {
            retryPolicy = new FlaggedText(null, false);
        }
        this.retryPolicy = retryPolicy;
        this.autoSignIn = autoSignIn;
    }

    @Override
    public final boolean equals(Object o) {
        // The instanceof check also covers a null argument, which returns false.
        if (!(o instanceof SignInConfig)) {
            return false;
        }
        SignInConfig credential = (SignInConfig) o;
        // scope is the only reference field that the constructor lets stay null.
        if (VpnApi.objectsEqual(this.accountInfo, credential.accountInfo)
                && VpnApi.objectsEqual(this.clientIdentity, credential.clientIdentity)
                && VpnApi.objectsEqual(this.proxy, credential.proxy)
                && VpnApi.objectsEqual(this.retryPolicy, credential.retryPolicy)
                && VpnApi.objectsEqual(this.scope, credential.scope)
                && this.offlineAccess == credential.offlineAccess
                && this.sessionCode == credential.sessionCode
                && this.autoSignIn == credential.autoSignIn) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The primitives are boxed so that Arrays.hashCode can fold all eight fields in a fixed
        // order, the same fields that equals compares.
        Object[] array = new Object[8];
        array[0] = this.accountInfo;
        array[1] = this.clientIdentity;
        array[2] = this.proxy;
        array[3] = this.retryPolicy;
        array[4] = this.scope;
        array[5] = Boolean.valueOf(this.offlineAccess);
        array[6] = Integer.valueOf(this.sessionCode);
        array[7] = Boolean.valueOf(this.autoSignIn);
        return Arrays.hashCode(array);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns a start position that endHeader uses to close the block, so every
        // field write has to come between those two calls.
        int outerStart = VpnApi.beginHeader(parcel, 20293);
        VpnApi.writeParcelable(parcel, 1, this.accountInfo, flags);
        VpnApi.writeParcelable(parcel, 2, this.clientIdentity, flags);
        VpnApi.writeString(parcel, 3, this.scope);
        // Primitive fields are written as a header for the field number followed by a raw int;
        // booleans become 1 or 0.
        VpnApi.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.offlineAccess ? 1 : 0);
        VpnApi.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.sessionCode);
        VpnApi.writeParcelable(parcel, 6, this.proxy, flags);
        VpnApi.writeParcelable(parcel, 7, this.retryPolicy, flags);
        VpnApi.writeHeader(parcel, 8, 4);
        parcel.writeInt(this.autoSignIn ? 1 : 0);
        VpnApi.endHeader(parcel, outerStart);
    }
}

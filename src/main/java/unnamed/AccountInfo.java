/*
 * Holds one boolean and writes it as field 1 inside a header block that VpnApi.beginHeader opens
 * and endHeader closes. Equality and hash depend only on that flag, so two instances with the same
 * flag are interchangeable. CREATOR rebuilds it through a ParcelCreator of kind 18.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable flag saying whether saved-account sign-in is offered (field 1).
 */
public final class AccountInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountInfo> CREATOR = new ParcelCreator((byte) 18);
    public final boolean enabled;

    public AccountInfo(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof AccountInfo && ((AccountInfo) obj).enabled == enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(enabled);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = VpnApi.beginHeader(parcel, 20293);
        VpnApi.writeHeader(parcel, 1, 4);
        // The flag is encoded as the int 1 or 0 right after its field-1 header.
        parcel.writeInt(enabled ? 1 : 0);
        VpnApi.endHeader(parcel, start);
    }
}

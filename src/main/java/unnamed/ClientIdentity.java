/*
 * Holds an enabled flag and a server client id. Two instances are equal when both fields match.
 * writeToParcel writes them as numbered fields of one safe-parcel record.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Parcelable ID-token request: whether it is on (field 1) and the server client id the token is for
 * (field 2).
 */
public final class ClientIdentity extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ClientIdentity> CREATOR = new ParcelCreator((byte) 20);
    public final boolean enabled;
    public final String serverClientId;

    public ClientIdentity(boolean enabled, String serverClientId) {
        this.enabled = enabled;
        this.serverClientId = serverClientId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ClientIdentity)) {
            return false;
        }
        ClientIdentity other = (ClientIdentity) obj;
        return enabled == other.enabled && VpnApi.objectsEqual(serverClientId, other.serverClientId);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances hash alike.
        return Arrays.hashCode(new Object[]{enabled, serverClientId});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = VpnApi.beginHeader(parcel, 20293);
        // Field 1 is declared as 4 bytes because the boolean goes out as a full int, 1 or 0.
        VpnApi.writeHeader(parcel, 1, 4);
        parcel.writeInt(enabled ? 1 : 0);
        VpnApi.writeString(parcel, 2, serverClientId);
        VpnApi.endHeader(parcel, start);
    }
}

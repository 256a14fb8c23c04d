/*
 * Parcelable pairing a version number with two nested parcelables, written as fields 1 to 3
 * between a begin and end header call.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelablePair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelablePair> CREATOR = new ParcelCreator((byte) 13);
    public final int version;
    public final ParcelableValue first;
    public final ExtraData second;

    public ParcelablePair(int version, ParcelableValue first, ExtraData second) {
        this.version = version;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // endHeader takes the position returned by beginHeader, so every field write has to happen
        // between the two calls.
        int start = VpnApi.beginHeader(parcel, 20293);
        VpnApi.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        VpnApi.writeParcelable(parcel, 2, this.first, i);
        VpnApi.writeParcelable(parcel, 3, this.second, i);
        VpnApi.endHeader(parcel, start);
    }
}

/*
 * Parcelable holding a version number and a list, written as numbered fields between a begin and
 * end header call and created through the shared ParcelCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelableList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableList> CREATOR = new ParcelCreator((byte) 8);
    public final int version;
    public List items;

    public ParcelableList(int version, List items) {
        this.version = version;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = VpnApi.beginHeader(parcel, 20293);
        // Field 1 is the version with a declared size of 4 bytes; field 2 is the typed list.
        VpnApi.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        VpnApi.writeTypedList(parcel, 2, this.items);
        VpnApi.endHeader(parcel, start);
    }
}

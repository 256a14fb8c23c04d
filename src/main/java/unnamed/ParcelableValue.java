/*
 * Wraps one nullable string and bases equality and hash on it; writeToParcel puts the string in
 * field 1 inside an object header, and ParcelCreator kind 11 reads it back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding one text value (field 1).
 */
public final class ParcelableValue extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableValue> CREATOR = new ParcelCreator((byte) 11);
    public final String value;

    public ParcelableValue(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ParcelableValue && VpnApi.objectsEqual(value, ((ParcelableValue) obj).value);
    }

    @Override
    public final int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position returned by beginHeader must be handed to endHeader, which closes the
        // object around the string field.
        int start = VpnApi.beginHeader(parcel, 20293);
        VpnApi.writeString(parcel, 1, value);
        VpnApi.endHeader(parcel, start);
    }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes call arguments for the sign-in service.
 */
public final class ConfigCodec {
    public static final int METHOD_ID = 1;

    /** A presence int (0 for null), then the parcelable; ParcelUtils.readParcelable reads it back. */
    public static void write(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }
}

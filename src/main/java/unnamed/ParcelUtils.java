package unnamed;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Readers for binder data and for the safe-parcel layout that VpnApi's writers produce.
 */
public final class ParcelUtils {
    /** A presence int, then the parcelable; an int of 0 reads as null. */
    public static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() == 0 ? null : creator.createFromParcel(in);
    }

    public static void finishReading(Parcel in) {
        int left = in.dataAvail();
        if (left > 0) throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
    }

    /** Size of a field whose header int was just read: the high 16 bits, or the next int when they are all set. */
    public static int fieldSize(Parcel in, int header) {
        return (header & 0xffff0000) == 0xffff0000 ? in.readInt() : header >>> 16;
    }

    /** Reads an object header (id 20293) and returns the position where the object ends. */
    public static int readObjectEnd(Parcel in) {
        int header = in.readInt();
        int size = fieldSize(in, header);
        int start = in.dataPosition();
        if ((header & 0xffff) != 20293) {
            throw new BadParcelableException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > in.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }
}

package unnamed;

import android.os.Parcelable;

/**
 * A parcelable written in the safe-parcel layout (see VpnApi.beginHeader), which
 * VpnUtils.unmarshall reads back from bytes.
 */
public interface ParcelableObject extends Parcelable {
}

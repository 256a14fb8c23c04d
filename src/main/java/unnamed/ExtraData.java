/*
 * Wraps a Bundle of extras so it can be written to a Parcel as field 1.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding a bundle of extras (field 1).
 */
public final class ExtraData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ExtraData> CREATOR = new ParcelCreator((byte) 12);
    public final Bundle extras;

    public ExtraData(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns the start position that endHeader needs, so the two calls must pair
        // around every field write.
        int start = VpnApi.beginHeader(parcel, 20293);
        VpnApi.writeBundle(parcel, 1, extras);
        VpnApi.endHeader(parcel, start);
    }
}

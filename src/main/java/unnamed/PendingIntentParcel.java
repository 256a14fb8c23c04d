/*
 * Wraps one PendingIntent as a parcelable value. Two instances are equal, and hash alike, when
 * their intents match. Writing emits the intent as field 1 inside a header that is closed
 * afterward.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class PendingIntentParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PendingIntentParcel> CREATOR = new ParcelCreator((byte) 25);
    public final PendingIntent pendingIntent;

    public PendingIntentParcel(PendingIntent pendingIntent) {
        VpnUtils.checkNotNull(pendingIntent);
        this.pendingIntent = pendingIntent;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof PendingIntentParcel)) {
            return false;
        }
        return VpnApi.objectsEqual(this.pendingIntent, ((PendingIntentParcel) obj).pendingIntent);
    }

    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.pendingIntent});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned position must be passed to endHeader after every field is written.
        int iBeginHeader = VpnApi.beginHeader(parcel, 20293);
        VpnApi.writeParcelable(parcel, 1, this.pendingIntent, i);
        VpnApi.endHeader(parcel, iBeginHeader);
    }
}

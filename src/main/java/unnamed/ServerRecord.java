/*
 * Holds one immutable server session record and writes it to a Parcel through the VpnApi helpers:
 * an object header, then nine tagged fields in id order 1 to 9, then the object's length
 * back-filled into that header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ServerRecord extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ServerRecord> CREATOR = new ParcelCreator((byte) 14);
    public final int sessionId;
    public final int priority;
    public final int flags;
    public final long startTime;
    public final long endTime;
    public final String label;
    public final String url;
    public final int port;
    public final int mtu;

    public ServerRecord(int sessionId, int priority, int flags, long startTime, long endTime, String label, String url, int port, int mtu) {
        this.sessionId = sessionId;
        this.priority = priority;
        this.flags = flags;
        this.startTime = startTime;
        this.endTime = endTime;
        this.label = label;
        this.url = url;
        this.port = port;
        this.mtu = mtu;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginHeader writes the object id 20293 and a zero length slot; endHeader below fills
        // that slot with the byte count of all fields.
        int beginPos = VpnApi.beginHeader(parcel, 20293);
        // Each fixed-size field is preceded by one int with the field id in the low 16 bits and
        // its byte size in the high 16 bits, so field 1 of size 4 becomes 0x00040001.
        VpnApi.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.sessionId);
        VpnApi.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.priority);
        VpnApi.writeHeader(parcel, 3, 4);
        // This is the field flags; the parameter of the same name is not written.
        parcel.writeInt(this.flags);
        VpnApi.writeHeader(parcel, 4, 8);
        parcel.writeLong(this.startTime);
        VpnApi.writeHeader(parcel, 5, 8);
        parcel.writeLong(this.endTime);
        // A null label or url writes no header at all, so that field is simply absent from the
        // parcel.
        VpnApi.writeString(parcel, 6, this.label);
        VpnApi.writeString(parcel, 7, this.url);
        VpnApi.writeHeader(parcel, 8, 4);
        parcel.writeInt(this.port);
        VpnApi.writeHeader(parcel, 9, 4);
        parcel.writeInt(this.mtu);
        VpnApi.endHeader(parcel, beginPos);
    }
}

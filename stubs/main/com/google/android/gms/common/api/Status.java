// Stand-in for Play services' Status: a status code (b, success when <= 0), message (c), resolution (d) and connection result (e).
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString(), PendingIntent.readPendingIntentOrNullFromParcel(in),
                    in.readParcelable(Status.class.getClassLoader()));
        }

        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public final int b;
    public final String c;
    public final PendingIntent d;
    public final Parcelable e;

    public Status(int code, String message, PendingIntent resolution, Parcelable connectionResult) {
        b = code;
        c = message;
        d = resolution;
        e = connectionResult;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(b);
        out.writeString(c);
        PendingIntent.writePendingIntentOrNullToParcel(d, out);
        out.writeParcelable(e, flags);
    }

    @Override
    public String toString() {
        // Prints the raw code, whereas Play services' Status shows its message or the code's name.
        return "Status{statusCode=" + b + ", resolution=" + d + "}";
    }
}

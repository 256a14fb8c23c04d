/*
 * Rebuilds parcelable records from a field-tagged layout, with one creator per kind; the kind
 * picks the field type string, the creator for nested parcelables and the final constructor.
 * createFromParcel reads the object header to find where the object ends, then loops over field
 * headers and stores each known field in a slot array indexed by id. After each field it jumps to
 * start + size, so a partly read or unknown field never shifts the next one. Once the end is
 * reached exactly, the slots go to the matching record's constructor; absent ints read as 0 and
 * absent references stay null.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Creator of the safe parcelables; the kind picks which one it reads back. Each reads the fields
 * that its writeToParcel writes, by field id; unknown ids are skipped and missing ones stay 0/null.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Selects the record type; kinds 8, 11 to 14 and 17 to 22 have their own branches, and any
     * other value falls to the PendingIntentParcel branch of each switch.
     */
    public final byte kind;

    public ParcelCreator(byte kind) {
        this.kind = kind;
    }

    /**
     * Field types indexed by field id: i int or boolean, l long, s String, b byte[], B Bundle,
     * p parcelable, L list of parcelables.
     */
    public String fieldTypes() {
        // Index 0 is blank because field ids start at 1; a blank also marks an id that is skipped.
        // For kind 19, id 1 is skipped, so PublicKeyType is built from fields 2 and 3.
        switch (kind) {
            case 8: return " iL";
            case 11: return " s";
            case 12: return " B";
            case 13: return " ipp";
            case 14: return " iiillssii";
            case 17: return " ppsiippi";
            case 18: return " i";
            case 19: return "  ss";
            case 20: case 21: return " is";
            case 22: return " ibs";
            default: return " p";
        }
    }

    /**
     * Called only for 'p' and 'L' fields. For kind 17, id 1 gives AccountInfo, 2 ClientIdentity, 6
     * ParcelableBytes, and any other id, which by the type string can only be 7, gives
     * FlaggedText.
     */
    public Parcelable.Creator fieldCreator(int id) {
        switch (kind) {
            case 8: return ServerRecord.CREATOR;
            case 13: return id == 2 ? ParcelableValue.CREATOR : ExtraData.CREATOR;
            case 17: return id == 1 ? AccountInfo.CREATOR : id == 2 ? ClientIdentity.CREATOR
                    : id == 6 ? ParcelableBytes.CREATOR : FlaggedText.CREATOR;
            default: return PendingIntent.CREATOR;
        }
    }

    @Override
    public Object createFromParcel(Parcel in) {
        String types = fieldTypes();
        Object[] f = new Object[types.length()];
        // end is the absolute position just past the object's payload; readObjectEnd has already
        // rejected a size that would run past the parcel data.
        int end = ParcelUtils.readObjectEnd(in);
        while (in.dataPosition() < end) {
            int header = in.readInt();
            // The low 16 bits of a header are the field id and the high 16 bits its size, or an
            // all-ones marker meaning the size follows in the next int; for example, header
            // 0x00040001 is field 1 of 4 bytes.
            int id = header & 0xffff;
            int size = ParcelUtils.fieldSize(in, header);
            int start = in.dataPosition();
            // Ids past the end of the type string read as blank, so the switch below stores
            // nothing and the field is skipped.
            char type = id < types.length() ? types.charAt(id) : ' ';
            // Fixed-width fields must carry exactly their width.
            if (type == 'i' && size != 4 || type == 'l' && size != 8) {
                throw new BadParcelableException("Expected size " + (type == 'i' ? 4 : 8) + " got " + size + " (0x" + Integer.toHexString(size) + ")");
            }
            switch (type) {
                case 'i': f[id] = in.readInt(); break;
                case 'l': f[id] = in.readLong(); break;
                case 's': f[id] = in.readString(); break;
                case 'b': f[id] = in.createByteArray(); break;
                case 'B': f[id] = in.readBundle(ParcelCreator.class.getClassLoader()); break;
                // A nested value is read straight from the field's bytes, with no presence int,
                // unlike the list items below.
                case 'p': f[id] = fieldCreator(id).createFromParcel(in); break;
                case 'L':
                    // A list is a count followed by that many items; each item starts with a
                    // presence int, and a 0 there gives a null element.
                    int n = in.readInt();
                    ArrayList list = new ArrayList(n);
                    for (int i = 0; i < n; i++) list.add(ParcelUtils.readParcelable(in, fieldCreator(id)));
                    f[id] = list;
                    break;
            }
            // Jumping to start + size, rather than relying on how far the read went, keeps the
            // next header aligned even when a reader consumed fewer bytes than the field holds.
            in.setDataPosition(start + size);
        }
        // The position can only pass end when the last field's size pointed beyond it, and that is
        // rejected rather than read into whatever follows the object.
        if (in.dataPosition() != end) throw new BadParcelableException("Overread allowed size end=" + end);
        switch (kind) {
            // Each record takes its fields by id. For kind 21 the boolean comes from field 1
            // although it is the constructor's second argument, and kind 14's long fields 4 and 5
            // become 0L when absent.
            case 8: return new ParcelableList(num(f[1]), (List) f[2]);
            case 11: return new ParcelableValue((String) f[1]);
            case 12: return new ExtraData((Bundle) f[1]);
            case 13: return new ParcelablePair(num(f[1]), (ParcelableValue) f[2], (ExtraData) f[3]);
            case 14: return new ServerRecord(num(f[1]), num(f[2]), num(f[3]), f[4] == null ? 0L : (Long) f[4],
                    f[5] == null ? 0L : (Long) f[5], (String) f[6], (String) f[7], num(f[8]), num(f[9]));
            case 17: return new SignInConfig((AccountInfo) f[1], (ClientIdentity) f[2], (String) f[3], num(f[4]) != 0,
                    num(f[5]), (ParcelableBytes) f[6], (FlaggedText) f[7], num(f[8]) != 0);
            case 18: return new AccountInfo(num(f[1]) != 0);
            case 19: return new PublicKeyType((String) f[2], (String) f[3]);
            case 20: return new ClientIdentity(num(f[1]) != 0, (String) f[2]);
            case 21: return new FlaggedText((String) f[2], num(f[1]) != 0);
            case 22: return new ParcelableBytes(num(f[1]) != 0, (byte[]) f[2], (String) f[3]);
            default: return new PendingIntentParcel((PendingIntent) f[1]);
        }
    }

    /**
     * An absent int field becomes 0, which booleans (value != 0) read as false.
     */
    private static int num(Object value) {
        return value == null ? 0 : (Integer) value;
    }

    @Override
    public Object[] newArray(int size) {
        // Each kind's array has the same element class that createFromParcel returns for that
        // kind.
        switch (kind) {
            case 8: return new ParcelableList[size];
            case 11: return new ParcelableValue[size];
            case 12: return new ExtraData[size];
            case 13: return new ParcelablePair[size];
            case 14: return new ServerRecord[size];
            case 17: return new SignInConfig[size];
            case 18: return new AccountInfo[size];
            case 19: return new PublicKeyType[size];
            case 20: return new ClientIdentity[size];
            case 21: return new FlaggedText[size];
            case 22: return new ParcelableBytes[size];
            default: return new PendingIntentParcel[size];
        }
    }
}

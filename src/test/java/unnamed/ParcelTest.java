/*
 * Tests of the parcel format the Parcelable classes write: an object header word followed by a
 * body size that is filled in after the body is written, then fields, each led by a word holding
 * the field id and, when it fits, its size. Objects are written into a fresh Parcel and read back
 * from position 0 through their CREATOR. The last test builds parcels by hand with VpnApi's header
 * writers to check the reader's size checks and its skipping of unknown fields.
 */
package unnamed;

import static org.junit.Assert.*;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    static Parcel write(Parcelable p) {
        Parcel out = Parcel.obtain();
        p.writeToParcel(out, 0);
        return out;
    }

    /**
     * Moves the read position, so any later read has to seek again.
     */
    static int intAt(Parcel p, int pos) {
        p.setDataPosition(pos);
        return p.readInt();
    }

    /**
     * Rewinds first, since writing leaves the position at the end.
     */
    static Object read(Parcel p, Parcelable.Creator creator) {
        p.setDataPosition(0);
        return creator.createFromParcel(p);
    }

    @Test
    public void headerSizesAreBackFilled() {
        // AccountInfo(true) is 16 bytes: the header word (all ones in the upper half, 20293
        // below), the body size 8 (16 minus the 8-byte header), field 1 with size 4 packed as 4 <<
        // 16 | 1, then the int itself.
        Parcel a = write(new AccountInfo(true));
        assertEquals(16, a.dataSize());
        assertEquals(0xffff0000 | 20293, intAt(a, 0));
        assertEquals(8, intAt(a, 4));
        assertEquals(4 << 16 | 1, intAt(a, 8));
        // For a string field the upper half of the field word is all ones and the 12-byte size
        // comes in the next int; 36 - 8 = 28 is the body size.
        Parcel f = write(new FlaggedText("abc", true));
        assertEquals(36, f.dataSize());
        assertEquals(28, intAt(f, 4));
        assertEquals(0xffff0002, intAt(f, 16));
        assertEquals(12, intAt(f, 20));
        // With null text and a false flag the object is 16 bytes, header plus a single 4-byte
        // field.
        assertEquals(16, write(new FlaggedText(null, false)).dataSize());
        ServerRecord r = new ServerRecord(7, 2, 1, 1L << 40, -5L, "Amsterdam", null, 443, 1400);
        // In the list the element count 2 sits at offset 24, and the first record carries its own
        // size, equal to writing it alone.
        Parcel l = write(new ParcelableList(3, Arrays.asList(r, null)));
        assertEquals(l.dataSize() - 8, intAt(l, 4));
        assertEquals(2, intAt(l, 24));
        assertEquals(write(r).dataSize(), intAt(l, 28));
        // Reading back restores every field, including the 1 << 40 long and the null url, keeps
        // the null element and consumes the parcel exactly to its end.
        ParcelableList back = (ParcelableList) read(l, ParcelableList.CREATOR);
        assertEquals(3, back.version);
        ServerRecord r2 = (ServerRecord) back.items.get(0);
        assertEquals(Arrays.asList(7, 2, 1, 1L << 40, -5L, "Amsterdam", null, 443, 1400), Arrays.asList(r2.sessionId,
                r2.priority, r2.flags, r2.startTime, r2.endTime, r2.label, r2.url, r2.port, r2.mtu));
        assertNull(back.items.get(1));
        assertEquals(l.dataSize(), l.dataPosition());
    }

    @Test
    public void creatorsRoundTrip() {
        // Round trip through marshall and VpnUtils.unmarshall with every nested optional part
        // present.
        SignInConfig full = new SignInConfig(new AccountInfo(true), new ClientIdentity(true, "client-id"), "email", true,
                42, new ParcelableBytes(true, new byte[] {1, 2, 3}, "key"), new FlaggedText("retry", true), true);
        Parcel p = write(full);
        SignInConfig back = VpnUtils.unmarshall(p.marshall(), SignInConfig.CREATOR);
        assertEquals(full, back);
        assertEquals(full.hashCode(), back.hashCode());
        // The same type with nulls and defaults must round-trip too and differ from the full one.
        SignInConfig bare = new SignInConfig(new AccountInfo(false), new ClientIdentity(false, null), null, false, 0,
                null, null, false);
        assertEquals(bare, read(write(bare), SignInConfig.CREATOR));
        assertNotEquals(full, bare);
        PublicKeyType key = new PublicKeyType("supported", "v");
        assertEquals(key, read(write(key), PublicKeyType.CREATOR));
        // The Bundle inside ExtraData has to survive the round trip.
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        ParcelablePair pair = (ParcelablePair) read(write(new ParcelablePair(5, new ParcelableValue("x"),
                new ExtraData(extras))), ParcelablePair.CREATOR);
        assertEquals(5, pair.version);
        assertEquals(new ParcelableValue("x"), pair.first);
        assertEquals("v", pair.second.extras.getString("k"));
    }

    @Test
    public void readerChecksSizesAndSkipsUnknownFields() {
        Parcel p = Parcel.obtain();
        // beginHeader returns where the header starts so endHeader can back-fill the size; field
        // 9, which AccountInfo does not read, is written before field 1.
        int start = VpnApi.beginHeader(p, 20293);
        VpnApi.writeString(p, 9, "unknown");
        VpnApi.writeHeader(p, 1, 4);
        p.writeInt(1);
        VpnApi.endHeader(p, start);
        // The unknown field is skipped, giving the same value as AccountInfo(true).
        assertEquals(new AccountInfo(true), read(p, AccountInfo.CREATOR));
        // Overwriting the body size with 8 makes the fields run past the declared end, which is
        // reported as an overread.
        p.setDataPosition(4);
        p.writeInt(8);
        assertFails("Overread", p, AccountInfo.CREATOR);
        Parcel wide = Parcel.obtain();
        start = VpnApi.beginHeader(wide, 20293);
        // Field 1 is declared with 8 bytes where AccountInfo reads a 4-byte int.
        VpnApi.writeHeader(wide, 1, 8);
        wide.writeLong(1);
        VpnApi.endHeader(wide, start);
        assertFails("Expected size 4 got 8", wide, AccountInfo.CREATOR);
        Parcel bare = Parcel.obtain();
        // A field written with no object header in front of it.
        VpnApi.writeHeader(bare, 1, 4);
        bare.writeInt(1);
        assertFails("Expected object header", bare, AccountInfo.CREATOR);
    }

    /**
     * Matches the message by prefix only, so extra detail after it does not matter.
     */
    static void assertFails(String message, Parcel p, Parcelable.Creator creator) {
        try {
            read(p, creator);
            fail(message);
        } catch (BadParcelableException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }
}

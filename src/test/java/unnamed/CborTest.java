/*
 * Tests of CborValue.fromBytes and the values it builds: integer decoding at both ends of the long
 * range, the message for each rejected input, map equality that ignores input order, text
 * rendering, canonical ordering and the nesting-depth cutoff. Inputs are written as int arrays of
 * CBOR bytes and passed through two helpers, one returning the decoded value and one returning the
 * exception message.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CborTest {
    /**
     * Each int is narrowed to its low 8 bits, which lets bytes such as 0xff be written without
     * casts.
     */
    static CborValue cbor(int... b) throws CborDecodeException {
        byte[] bytes = new byte[b.length];
        for (int i = 0; i < b.length; i++) bytes[i] = (byte) b[i];
        return CborValue.fromBytes(bytes);
    }

    /**
     * Returns the decoder's message, or the value's text prefixed with "decoded", so a missing
     * exception shows up in the failed assertion.
     */
    static String error(int... b) {
        try {
            return "decoded " + cbor(b);
        } catch (CborDecodeException e) {
            return e.getMessage();
        }
    }

    @Test
    public void decodesIntegersAndRejectsBadInput() throws Exception {
        assertEquals(new LongValue(5), cbor(0x05));
        // Following CBOR, 0x18 takes a one-byte argument (0x64 = 100), and 0x39 is a negative with
        // a two-byte argument: 0x0100 = 256 gives -1 - 256 = -257.
        assertEquals(new LongValue(100), cbor(0x18, 0x64));
        assertEquals(new LongValue(-257), cbor(0x39, 0x01, 0x00));
        // With eight-byte arguments, 0x7fff...ff is Long.MAX_VALUE, and as a negative -1 -
        // MAX_VALUE lands exactly on Long.MIN_VALUE; an argument with the top bit set, 2^63, fits
        // neither and is rejected.
        assertEquals(new LongValue(Long.MAX_VALUE), cbor(0x1b, 0x7f, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff));
        assertEquals(new LongValue(Long.MIN_VALUE), cbor(0x3b, 0x7f, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff));
        assertEquals("CBOR argument too large", error(0x1b, 0x80, 0, 0, 0, 0, 0, 0, 0));
        // 0x40 is a byte string, 0x19 needs two argument bytes but gets one, 0x1f asks for
        // indefinite length, and 0xa2 is a two-entry map that repeats key 1.
        assertEquals("Unsupported CBOR major type 2", error(0x40));
        assertEquals("Unexpected end of CBOR input", error(0x19, 0x01));
        assertEquals("Unsupported additional info 31", error(0x1f));
        assertEquals("Duplicate key in CBOR map: 1", error(0xa2, 0x01, 0x02, 0x01, 0x03));
        try {
            cbor(0x05).castTo(CborMap.class);
            fail();
        } catch (TypeMismatchException expected) {
        }
    }

    @Test
    public void mapOrderingEqualityAndText() throws Exception {
        // A map of -1:1, 10:2 and 1:3 (0x20 is -1); its text lists entries in canonical order with
        // two spaces of indent per level.
        CborValue m = cbor(0xa3, 0x20, 0x01, 0x0a, 0x02, 0x01, 0x03);
        assertEquals("{\n  1 : 3,\n  10 : 2,\n  -1 : 1\n}", m.toString());
        // The same entries in another order must be equal, hash the same and compare as 0, while
        // changing a single value breaks equality.
        CborValue same = cbor(0xa3, 0x01, 0x03, 0x0a, 0x02, 0x20, 0x01);
        assertEquals(same, m);
        assertEquals(same.hashCode(), m.hashCode());
        assertEquals(0, m.compareTo(same));
        assertNotEquals(cbor(0xa3, 0x01, 0x03, 0x0a, 0x02, 0x20, 0x02), m);
        assertEquals("{}", cbor(0xa0).toString());
        assertEquals("{\n  1 : {\n    2 : 3\n  }\n}", cbor(0xa1, 0x01, 0xa1, 0x02, 0x03).toString());
        // Canonical order: non-negative before negative, then by magnitude; integers before maps; maps by size, then entries.
        CborValue[] ascending = {new LongValue(5), new LongValue(10), new LongValue(100), new LongValue(-1),
                new LongValue(-10), new LongValue(Long.MIN_VALUE), cbor(0xa0), cbor(0xa1, 0x01, 0x00),
                cbor(0xa1, 0x01, 0x01), cbor(0xa1, 0x02, 0x00), m};
        // Each adjacent pair is checked in both directions, so compareTo must be antisymmetric
        // along the whole chain.
        for (int i = 0; i + 1 < ascending.length; i++) {
            assertTrue(ascending[i] + " < " + ascending[i + 1], ascending[i].compareTo(ascending[i + 1]) < 0);
            assertTrue(ascending[i + 1].compareTo(ascending[i]) > 0);
        }
        // 5 and -5 share a magnitude but must not compare equal, because sign is ordered first.
        assertNotEquals(0, new LongValue(5).compareTo(new LongValue(-5)));
    }

    @Test
    public void depthCutoffIsEight() throws Exception {
        // Builds nine nested one-entry maps (0xa1 with key 1) around an empty map, ten maps in
        // all.
        int[] deep = new int[19];
        for (int i = 0; i < 18; i += 2) {
            deep[i] = 0xa1;
            deep[i + 1] = 0x01;
        }
        deep[18] = 0xa0;
        // Depth counts maps and not the integers in them, so one map holding 2 has depth 1;
        // dropping the first two levels leaves eight maps, the deepest accepted, while dropping
        // one leaves nine, which fails.
        assertEquals(1, cbor(0xa1, 0x01, 0x02).getDepth());
        assertEquals(8, cbor(java.util.Arrays.copyOfRange(deep, 4, 19)).getDepth());
        assertEquals("Exceeded cutoff limit for max depth of cbor value", error(java.util.Arrays.copyOfRange(deep, 2, 19)));
    }
}

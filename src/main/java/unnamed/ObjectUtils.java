package unnamed;

import com.sulitvpn.app.R;
import java.util.Set;

public abstract class ObjectUtils {

    // Decodes one CBOR data item: unsigned and negative integers (major types 0 and 1) and maps
    // (major type 5) of such items; every other type is rejected.
    public static CborValue readValue(ByteStreamReader reader) throws CborDecodeException {
        TypeAndInfo head = new TypeAndInfo(reader.readByte());
        long argument = reader.readArgument(head);
        int type = CborValue.majorTypeOf(head.majorType);
        // An argument of 2^63 or more reads as negative: it fits neither a long nor a count.
        if (argument < 0) throw new CborDecodeException("CBOR argument too large");
        if (type == 0 || type == 1) return new LongValue(type == 0 ? argument : -1 - argument);
        if (type != 5) throw new CborDecodeException("Unsupported CBOR major type " + type);
        CborMapBacking map = new CborMapBacking();
        for (long i = 0; i < argument; i++) {
            CborValue key = readValue(reader);
            if (map.entries.containsKey(key)) throw new CborDecodeException("Duplicate key in CBOR map: " + key);
            map.entries.put(key, readValue(reader));
        }
        try {
            return new CborMap(map);
        } catch (CborException e) {
            throw new CborDecodeException(e.getMessage());
        }
    }

    // Hash code of a set: the sum of its elements' hash codes.
    public static int setHashCode(Set set) {
        int h = 0;
        for (Object o : set) h += o == null ? 0 : o.hashCode();
        return h;
    }

    public static int checkIndex(int index, int size) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + " out of [0, " + size + ")");
        return index;
    }

    public static void checkRange(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range [" + start + ", " + end + ") out of [0, " + size + "]");
        }
    }

    public static String getApiToken() {
        return VpnUtils.applicationContext.getString(R.string.api_token);
    }
}

/*
 * Immutable CBOR map value backed by a CborMapBacking. The constructor walks every key and value
 * once to compute this map's nesting depth and rejects maps that nest too deeply, keeping the
 * result in a field so getDepth needs no traversal. compareTo and toString walk the backing map's
 * entries in its iteration order, while equals and hashCode rest on the backing map itself.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CBOR map value. Here getDepth reports nesting depth, which is capped at 8.
 */
public final class CborMap extends CborValue {

    /**
     * One more than the deepest key or value; an empty map gets 1.
     */
    public final int depth;

    public CborMap(CborMapBacking valueMap) throws CborException {
        if (valueMap == null) throw null;
        this.map = valueMap;
        int maxDepth = 0;
        Iterator it = map.entrySet().unmodifiableIterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            int entryKeyDepth = ((CborValue) entry.getKey()).getDepth();
            if (maxDepth < entryKeyDepth) maxDepth = entryKeyDepth;

            int entryValueDepth = ((CborValue) entry.getValue()).getDepth();
            if (maxDepth < entryValueDepth) maxDepth = entryValueDepth;
        }
        // Example: if the deepest entry reports depth 3, this map gets depth 4; a result of 9 or
        // more makes the constructor throw, so no CborMap deeper than 8 is ever built.
        depth = maxDepth + 1;
        if (depth > 8) throw new CborException("Exceeded cutoff limit for max depth of cbor value");
    }

    public final CborMapBacking map;

    @Override public final int getMajorType() {
        return CborValue.majorTypeOf((byte) -96);
    }

    @Override public final int getDepth() {return depth;}

    /**
     * Orders first by major type, then by entry count, then pairwise by key and then value in
     * iteration order.
     */
    @Override public final int compareTo(Object other) {
        int otherType = ((CborValue) other).getMajorType();
        int majorType = CborValue.majorTypeOf((byte) -96);
        // Values of different major types are ordered by the difference of their type codes alone,
        // before any contents are looked at.
        if (majorType != otherType) return majorType - ((CborValue) other).getMajorType();
        CborMapBacking otherMap = ((CborMap) other).map;
        // Same type but different sizes: the map with fewer entries sorts first.
        if (map.entries.size() != otherMap.entries.size())
            return map.entries.size() - otherMap.entries.size();
        Iterator it = map.entrySet().unmodifiableIterator();
        Iterator ot = otherMap.entrySet().unmodifiableIterator();
        while(it.hasNext() || ot.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Map.Entry otherEntry = (Map.Entry) ot.next();
            // Within each pair the key is compared before the value, and the first nonzero result
            // decides the order.
            int c1 = ((CborValue) entry.getKey()).compareTo(otherEntry.getKey());
            if (c1 != 0) return c1;
            c1 = ((CborValue) entry.getValue()).compareTo(otherEntry.getValue());
            if (c1 != 0) return c1;
        }
        return 0;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        Class<?> oClass = o.getClass();
        if (CborMap.class != oClass) return false;
        // Equality rests on the backing maps only, since depth follows from the contents.
        return map.equals(((CborMap) o).map);
    }

    @Override public final int hashCode() {
        // Mixes the major type in with the map, matching equals, which also requires both sides to
        // be CborMap.
        return Arrays.hashCode(new Object[]{CborValue.majorTypeOf((byte) -96), map});
    }

    @Override public final String toString() {
        if (map.isEmpty())
            return "{}";

        var rendered = new LinkedHashMap<String, String>();
        Iterator it = map.entrySet().unmodifiableIterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Each embedded newline gets two extra spaces, so multi-line keys and values stay
            // indented inside this map's braces.
            rendered.put(((CborValue) entry.getKey()).toString().replace("\n", "\n  "),
                    ((CborValue) entry.getValue()).toString().replace("\n", "\n  "));
        }
        CoreCallback formatter = new CoreCallback((byte) 15);
        StringBuilder stringBuilder = new StringBuilder("{\n  ");
        Iterator<Map.Entry<String, String>> iterator = rendered.entrySet().iterator();
        try {
            VpnApi.appendEntries(stringBuilder, iterator, formatter);
        } catch (IOException propagate) {
            // Appending to a StringBuilder does no I/O, so an IOException here means something is
            // broken and is rethrown unchecked.
            throw new AssertionError(propagate);
        }
        stringBuilder.append("\n}");
        return stringBuilder.toString();
    }
}

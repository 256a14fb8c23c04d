package unnamed;

import java.util.Map;
import java.util.TreeMap;

// Entries of a CborMap, kept in ascending key order (CborValue ordering, as canonical CBOR sorts them).
public final class CborMapBacking extends CborMapView {
    public final TreeMap entries = new TreeMap();

    @Override
    public ImmutableSet entrySet() {
        Object[] all = new Object[entries.size()];
        int i = 0;
        for (Object o : entries.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            all[i++] = new unnamed.Entry(e.getKey(), e.getValue());
        }
        return ImmutableSet.construct(i, all);
    }
}

package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

// Entry set (kind 0) or key set (kind 1) of an array map.
public final class MapSet extends AbstractSet {
    public final MapCollections collections;
    public final byte kind;

    public MapSet(MapCollections collections, byte kind) {
        this.collections = collections;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        return collections.iterator(kind);
    }

    @Override
    public int size() {
        return collections.map.mSize;
    }
}

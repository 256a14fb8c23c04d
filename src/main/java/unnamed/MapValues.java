/*
 * Shows an array map's values as a live collection; iteration uses MapCollections.iterator(2),
 * whose remove deletes from the map, and size reads mSize.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;

// Values of an array map, in key-hash order.
public final class MapValues extends AbstractCollection {
    public final MapCollections collections;

    public MapValues(MapCollections collections) {
        this.collections = collections;
    }

    @Override
    public Iterator iterator() {
        return collections.iterator(2);
    }

    @Override
    public int size() {
        return collections.map.mSize;
    }
}

/*
 * Adapts SimpleArrayMap to java.util.Map. The entry, key and value views are created lazily
 * through one shared MapCollections helper and then cached, so repeated calls return the same view
 * objects. putAll grows the backing arrays to the combined size once and then inserts each entry,
 * instead of letting them grow step by step during the puts.
 */
package unnamed;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Set;

public final class HashArrayMap
        extends
        SimpleArrayMap
        implements
        Map {
    /**
     * Created on the first view request and then shared by entrySet, keySet and values.
     */
    public MapCollections collections;

    public HashArrayMap() {
        super(0);
    }

    public HashArrayMap(int capacity) {
        super(capacity);
    }

    @Override
    public final Set entrySet() {
        MapCollections mapCollections = this.collections;
        if (mapCollections == null) {
            mapCollections = new MapCollections(this, (byte) 0);
            this.collections = mapCollections;
        }
        MapSet entryMapSet = mapCollections.entriesSet;
        if (entryMapSet == null) {
            // Mode byte 0 builds the entry view; keySet builds the same MapSet class with 1.
            entryMapSet = new MapSet(mapCollections, (byte) 0);
            mapCollections.entriesSet = entryMapSet;
        }
        return entryMapSet;
    }

    @Override
    public final Set keySet() {
        MapCollections mapCollections = this.collections;
        if (mapCollections == null) {
            mapCollections = new MapCollections(this, (byte) 0);
            this.collections = mapCollections;
        }
        MapSet keySet = mapCollections.keysSet;
        if (keySet == null) {
            keySet = new MapSet(mapCollections, (byte) 1);
            mapCollections.keysSet = keySet;
        }
        return keySet;
    }

    @Override
    public final void putAll(Map map) {
        int currentSize = this.mSize;
        // The target size assumes no key in map is already present; duplicates simply leave spare
        // capacity.
        int size = map.size() + currentSize;

        // grow the backing arrays up front, as ensureCapacity does
        int oldSize = this.mSize;
        int[] preCatHashes = this.mHashes;
        if (preCatHashes.length < size) {
            Object[] oldArray = this.mArray;
            allocArrays(size);
            if (this.mSize > 0) {
                System.arraycopy(preCatHashes, 0, this.mHashes, 0, oldSize);
                Object[] newArray = this.mArray;
                // mArray holds two slots per entry, so oldSize << 1 slots are copied; for 3
                // entries that is 6.
                System.arraycopy(oldArray, 0, newArray, 0, oldSize << 1);
            }
            freeArrays(preCatHashes, oldArray, oldSize);
        }
        // A size that changed during the resize means the map was modified concurrently, and this
        // is reported instead of carrying on with arrays that may not match.
        if (this.mSize != oldSize) {
            throw new ConcurrentModificationException();
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // Each entry goes through put, so a key that is already present gets its value
            // replaced instead of a second copy.
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        MapCollections mapCollections = this.collections;
        if (mapCollections == null) {
            mapCollections = new MapCollections(this, (byte) 0);
            this.collections = mapCollections;
        }
        MapValues mapValues = mapCollections.valuesCollection;
        if (mapValues == null) {
            mapValues = new MapValues(mapCollections);
            mapCollections.valuesCollection = mapValues;
        }
        return mapValues;
    }
}

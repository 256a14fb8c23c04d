package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// The entry, key and value views of an array map, made once and shared (kind 0: over a HashArrayMap).
public final class MapCollections {
    public final SimpleArrayMap map;
    public MapSet entriesSet;
    public MapSet keysSet;
    public MapValues valuesCollection;

    public MapCollections(SimpleArrayMap map, byte kind) {
        this.map = map;
    }

    // Walks the map by index; kind 0 gives entries, 1 keys, 2 values. remove() removes from the map.
    public Iterator iterator(final int kind) {
        return new Iterator() {
            int index;
            boolean canRemove;

            @Override
            public boolean hasNext() {
                return index < map.mSize;
            }

            @Override
            public Object next() {
                if (!hasNext()) throw new NoSuchElementException();
                int i = index++;
                canRemove = true;
                return kind == 1 ? map.keyAt(i) : kind == 2 ? map.valueAt(i) : new Entry(map.keyAt(i), map.valueAt(i));
            }

            @Override
            public void remove() {
                if (!canRemove) throw new IllegalStateException();
                canRemove = false;
                map.removeAt(--index);
            }
        };
    }
}

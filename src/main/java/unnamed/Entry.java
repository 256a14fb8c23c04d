package unnamed;

import java.util.AbstractMap;

// An immutable key and value.
public final class Entry extends AbstractMap.SimpleImmutableEntry {
    public Entry(Object key, Object value) {
        super(key, value);
    }
}

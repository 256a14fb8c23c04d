/*
 * Orders Map.Entry objects by the natural ordering of their keys; a non-entry argument or
 * non-Comparable key throws ClassCastException, a null entry NullPointerException.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;
import java.util.Objects;

public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o2) {
        Map.Entry entry = (Map.Entry) o;
        Map.Entry entry2 = (Map.Entry) o2;
        Objects.requireNonNull(entry);
        Objects.requireNonNull(entry2);
        return ((Comparable) entry.getKey()).compareTo(entry2.getKey());
    }
}

package unnamed;

import java.util.Comparator;

// An immutable collection kept in the order of its comparator.
public abstract class SortedCollection extends ImmutableCollection {
    public final Comparator comparator;

    public SortedCollection(Comparator comparator) {
        this.comparator = comparator;
    }
}

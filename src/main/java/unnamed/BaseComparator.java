package unnamed;

import java.util.Comparator;

// Base of the comparators (natural order, wrapped comparator).
public abstract class BaseComparator implements Comparator {
    public BaseComparator(int ignored) {}
}

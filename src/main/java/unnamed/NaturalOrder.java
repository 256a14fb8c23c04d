/*
 * A shared comparator; compare casts its first argument to Comparable, so other values throw
 * ClassCastException.
 */
package unnamed;

// Orders Comparable values by their compareTo.
public final class NaturalOrder extends BaseComparator {
    public static final NaturalOrder INSTANCE = new NaturalOrder();

    public NaturalOrder() {
        super(0);
    }

    @Override
    public int compare(Object a, Object b) {
        return ((Comparable) a).compareTo(b);
    }
}

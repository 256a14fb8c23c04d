package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;

// Base of the immutable collections: add and remove throw UnsupportedOperationException.
public abstract class ImmutableCollection extends AbstractCollection {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public abstract UnmodifiableIterator createIterator();

    public final UnmodifiableIterator unmodifiableIterator() {
        return createIterator();
    }

    @Override
    public Iterator iterator() {
        return createIterator();
    }

    // Copies the elements into dst from index 0 and returns how many were written.
    public int copyIntoArray(Object[] dst) {
        int i = 0;
        for (Object o : this) dst[i++] = o;
        return i;
    }
}

package unnamed;

import java.util.Iterator;

// Iterator of the immutable collections: remove is not supported.
public abstract class UnmodifiableIterator implements Iterator {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}

/*
 * Iterates over exactly one value, which may be null. done flips on the first next, after which
 * hasNext is false and next throws NoSuchElementException.
 */
package unnamed;

import java.util.NoSuchElementException;

// Yields its one value once.
public final class SingletonIterator extends UnmodifiableIterator {
    public final Object value;
    public boolean done;

    public SingletonIterator(Object value) {
        this.value = value;
    }

    @Override
    public boolean hasNext() {
        return !done;
    }

    @Override
    public Object next() {
        if (done) throw new NoSuchElementException();
        done = true;
        return value;
    }
}

/*
 * Exposes the first size slots of an array as a List without copying, so changes made later to
 * that array show through. Index-based set, add, remove and addAll throw
 * UnsupportedOperationException. subList and reverse return this list or EMPTY where they can, and
 * otherwise wrap this list in a view. Equality and hashing compare element sequences, as the List
 * contract requires.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

// Immutable list over the first size slots of an array; ReversedList and SubListView are views of one.
public class ImmutableList extends ImmutableCollection implements List, RandomAccess {
    public static final ListBuilder LIST_BUILDER = new ListBuilder();
    /**
     * Returned by construct and subList for every zero-length result, so an empty list needs no
     * new object.
     */
    public static final ImmutableList EMPTY = new ImmutableList(EMPTY_ARRAY, 0);

    public final transient Object[] array;
    public final transient int size;

    /**
     * Leaves array null with size 0; get then always fails in checkIndex before the array is read.
     */
    public ImmutableList() {
        this(null, 0);
    }

    public ImmutableList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    // Wraps the first size elements without copying; callers have checked them for null.
    public static ImmutableList construct(int size, Object[] elements) {
        // Size 0 gives EMPTY whatever the array holds, and slots past size are never read.
        return size == 0 ? EMPTY : new ImmutableList(elements, size);
    }

    public static ImmutableList fromArray(int size, Object[] elements) {
        return construct(size, elements);
    }

    public Object[] backingArray() {
        return array;
    }

    public int getStartIndex() {
        return 0;
    }

    public int getEndIndex() {
        return size;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Object get(int index) {
        // Bounds are checked against size, not array.length, so slots past size stay out of reach.
        ObjectUtils.checkIndex(index, size);
        return array[index];
    }

    @Override
    public int indexOf(Object o) {
        // Null is treated as absent and returns -1 without scanning.
        if (o == null) return -1;
        // Goes through size() and get(), so a subclass that overrides them is searched by its own
        // elements.
        for (int i = 0; i < size(); i++) if (o.equals(get(i))) return i;
        return -1;
    }

    @Override
    public int lastIndexOf(Object o) {
        if (o == null) return -1;
        for (int i = size() - 1; i >= 0; i--) if (o.equals(get(i))) return i;
        return -1;
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) >= 0;
    }

    @Override
    public ImmutableList subList(int from, int to) {
        ObjectUtils.checkRange(from, to, size());
        int length = to - from;
        // A full-range request returns this list itself, e.g. subList(0, 5) on 5 elements.
        if (length == size()) return this;
        // Otherwise a view of to - from elements is made; e.g. subList(1, 4) on 5 elements gives 3
        // elements starting at index 1.
        return length == 0 ? EMPTY : new SubListView(this, from, length);
    }

    public ImmutableList reverse() {
        // Zero or one element reads the same reversed, so no view is made.
        return size() <= 1 ? this : new ReversedList(this);
    }

    @Override
    public UnmodifiableIterator createIterator() {
        return new UnmodifiableIterator() {
            // Index of the element the next call returns; hasNext checks it against the current
            // size().
            int next;

            @Override
            public boolean hasNext() {
                return next < size();
            }

            @Override
            public Object next() {
                if (!hasNext()) throw new NoSuchElementException();
                return get(next++);
            }
        };
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator(int index) {
        // Iterates a copy made by toArray and wrapped unmodifiably, so the list iterator cannot
        // change this list.
        return Collections.unmodifiableList(Arrays.asList(toArray())).listIterator(index);
    }

    @Override
    public boolean equals(Object o) {
        // Copies into an ArrayList so any List compares element by element, in order.
        return o == this || o instanceof List && new ArrayList(this).equals(o);
    }

    @Override
    public int hashCode() {
        // Matches List.hashCode, so lists that are equal hash alike.
        return Arrays.asList(toArray()).hashCode();
    }

    @Override
    public Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException();
    }
}

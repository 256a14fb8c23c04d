package unnamed;

// Set of two or more elements: elements keeps their first-seen order, table is the open-addressing
// hash table that ImmutableSet.construct filled (slot = smeared hash & mask, linear probing).
public final class RegularImmutableSet extends ImmutableSet {
    public static final RegularImmutableSet EMPTY = new RegularImmutableSet(EMPTY_ARRAY, 0, EMPTY_ARRAY, 0, 0);

    public final transient Object[] elements;
    public final transient int cachedHashCode;
    public final transient Object[] table;
    public final transient int mask;
    public final transient int size;

    public RegularImmutableSet(Object[] elements, int hashCode, Object[] table, int mask, int size) {
        this.elements = elements;
        this.cachedHashCode = hashCode;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public boolean contains(Object target) {
        if (target == null || table.length == 0) return false;
        // The same smearing as ImmutableSet.construct.
        for (int i = Integer.rotateLeft(target.hashCode() * 0xcc9e2d51, 15) * 0x1b873593; ; i++) {
            Object candidate = table[i & mask];
            if (candidate == null) return false;
            if (candidate.equals(target)) return true;
        }
    }

    @Override
    public UnmodifiableIterator createIterator() {
        return ImmutableList.construct(size, elements).createIterator();
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public int hashCode() {
        return cachedHashCode;
    }
}

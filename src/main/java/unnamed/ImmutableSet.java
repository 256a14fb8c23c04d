/*
 * Builds hash-based immutable sets and gives them set equality. construct removes duplicates
 * through an open-addressed table sized by chooseTableSize and moves the unique elements to the
 * front of the caller's array. From the resulting count it returns the empty, singleton or regular
 * set. equals compares any Set by size and containment, and uses the hashes of two regular sets to
 * reject a mismatch early. asList builds its list view once and then keeps it in asListCache.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

// Base of the hash-based immutable sets: shared factory, equality and cached list view.
public abstract class ImmutableSet extends ImmutableCollection implements Set {

    public static final int HASH_SEED;

    /**
     * Transient, so a deserialized set starts with null here and asList builds the list again.
     */
    public transient ImmutableList asListCache;

    static {
        HASH_SEED = 0;
    }

    // Builds a set from the first size elements, dropping duplicates; null elements are rejected.
    public static ImmutableSet construct(int size, Object... elements) {
        // The caller's array is rewritten in place: unique elements move to its front and the
        // remaining slots up to size are nulled, so the caller must not use the array afterwards.
        switch (size) {
            case 0:
                return RegularImmutableSet.EMPTY;
            case 1:
                Object e0 = elements[0];
                Objects.requireNonNull(e0);
                return new SingletonImmutableSet(e0);
            default:
                int tableSize = chooseTableSize(size);
                Object[] table = new Object[tableSize];
                // Table sizes are powers of two, so masking with size minus one maps any probe to
                // a valid slot.
                int mask = tableSize - 1;
                int hashSum = 0;
                int outIdx = 0;
                for (int i = 0; i < size; i++) {
                    Object elem = elements[i];
                    if (elem == null) {
                        throw new NullPointerException(
                                StringConcat.concatWithInt("at index ", i));
                    }
                    int hash = elem.hashCode();
                    // The cast keeps the low 32 bits of the long product, the same as int
                    // overflow. The rotate and the second multiply then spread the hash bits, so
                    // that close hash codes fall into different slots.
                    int h = (int) (hash * -862048943L); // 0xcc9e2d51 as an int
                    h = Integer.rotateLeft(h, 15);
                    int probe = (int) (h * 461845907L); // 0x1b873593
                    // Linear probing steps forward until it finds an empty slot (a new element) or
                    // an equal one (a duplicate). The table always has more slots than elements,
                    // so an empty slot exists.
                    while (true) {
                        int slot = probe & mask;
                        Object existing = table[slot];
                        if (existing == null) {
                            // empty slot: keep the element and mark it in the table
                            elements[outIdx] = elem;
                            table[slot] = elem;
                            // Only unique elements add their raw hash code, giving the sum that
                            // Set.hashCode defines.
                            hashSum += hash;
                            outIdx++;
                            break;
                        }
                        // A duplicate is skipped and outIdx does not advance.
                        if (existing.equals(elem)) {
                            break;
                        }
                        probe++;
                    }
                }
                Arrays.fill(elements, outIdx, size, null);
                // Input such as {a, a, a} leaves one element and becomes a singleton set.
                if (outIdx == 1) {
                    Object only = elements[0];
                    Objects.requireNonNull(only);
                    return new SingletonImmutableSet(only);
                }
                int smallSize = chooseTableSize(outIdx);
                // Rebuilds with a smaller table when many duplicates were dropped. For example, 8
                // inputs with 2 distinct values get 16 slots, and chooseTableSize(2) is 4, which
                // is under 8, so construct runs again on the 2 compacted elements.
                if (smallSize < tableSize / 2) {
                    return ImmutableSet.construct(outIdx, elements);
                }
                Object[] uniqueElements = outIdx <= 0 ? Arrays.copyOf(elements, outIdx) : elements;
                // At this point outIdx is at least 2, so the caller's array itself becomes the
                // set's element store.
                return new RegularImmutableSet(uniqueElements, hashSum, table, mask, outIdx);
        }
    }

    // Smallest power of two table size that keeps the load factor at or below 0.7.
    public static int chooseTableSize(int expectedSize) {
        // Sizes below 2 count as 2, so the smallest table has 4 slots.
        int arrSize = Math.max(expectedSize, 2);
        // 751619276 is 0.7 times 2^30, rounded down. Sizes from there up to 2^30 get a 2^30 table
        // even though their load is above 0.7.
        if (arrSize < 751619276) {
            // Doubling highestOneBit(arrSize - 1) gives the smallest power of two not below
            // arrSize, and doubling then continues while the load exceeds 0.7. For example, 5
            // gives 8 because 5.6 is not below 5, while 6 gives 16.
            int result = Integer.highestOneBit(arrSize - 1);
            do {
                result += result;
            } while ((double) result * 0.7 < (double) arrSize);
            return result;
        } else if (arrSize < 1073741824) {
            return 1073741824;
        } else {
            Assertions.fail("collection too large");
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ImmutableSet) {
            // Equal sets have equal hash codes, so two regular sets whose hashes differ are
            // unequal.
            if ((this instanceof RegularImmutableSet)
                    && (obj instanceof RegularImmutableSet)
                    && ((RegularImmutableSet) this).cachedHashCode != obj.hashCode()) {
                return false;
            }
        }
        if (obj == this) {
            return true;
        }
        if (obj instanceof Set) {
            Set that = (Set) obj;
            try {
                // Sets hold no duplicates, so an equal size plus containing every element of the
                // other set means the two hold the same elements.
                return size() == that.size() && containsAll(that);
            } catch (NullPointerException | ClassCastException e) {
                // A null or wrongly typed element met while checking containment gives false
                // instead of an exception.
                return false;
            }
        }
        return false;
    }

    // Lazily created list view of the elements.
    public ImmutableList asList() {
        // Not synchronized: threads racing here may each build a list, and later calls return the
        // one stored last.
        ImmutableList cache = asListCache;
        if (cache == null) {
            ImmutableList list = createAsList();
            asListCache = list;
            return list;
        }
        return cache;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.setHashCode(this);
    }

    public ImmutableList createAsList() {
        Object[] temp = toArray(ImmutableCollection.EMPTY_ARRAY);
        return ImmutableList.fromArray(temp.length, temp);
    }

}

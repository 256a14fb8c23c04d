/*
 * A map kept in sorted parallel arrays, where put, get, containsKey and remove all go through
 * indexOfKey. indexOfKey returns either a found index or the bitwise complement of the insertion
 * point. put grows the arrays when they are full, then shifts later entries right to open a slot.
 * removeAt shifts entries left and may move them into smaller arrays. mSize never exceeds
 * mHashes.length, and entrySet is left to subclasses, as AbstractMap requires.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Objects;

// Map kept in two arrays: mHashes holds the keys' hash codes in ascending order and mArray holds
// key, value pairs at 2i and 2i + 1. Lookups binary-search the hash, then compare keys of equal hash.
public abstract class SimpleArrayMap extends AbstractMap {
    /**
     * Smallest capacity put grows to. Twice this value is both the second growth step and the
     * floor that removeAt shrinks to.
     */
    public static final int BASE_SIZE = 4;

    public int[] mHashes;
    public Object[] mArray;
    /**
     * Count of live entries; positions from mSize on hold no entry.
     */
    public int mSize;

    public SimpleArrayMap(int capacity) {
        // A capacity of 0 is allowed, and the first put then grows the arrays to BASE_SIZE.
        allocArrays(capacity);
    }

    public void allocArrays(int size) {
        mHashes = new int[size];
        mArray = new Object[size << 1];
    }

    // Arrays are not pooled: the old ones are left to the garbage collector.
    public void freeArrays(int[] hashes, Object[] array, int size) {
    }

    // Index of key, or ~(index where it would be inserted).
    public int indexOfKey(Object key) {
        // A null key is given hash 0, so it sorts among keys whose hashCode is 0.
        int hash = key == null ? 0 : key.hashCode();
        int index = Arrays.binarySearch(mHashes, 0, mSize, hash);
        // A negative result is already the complement of the insertion point, while a hit may
        // still be a different key that shares the hash.
        if (index < 0 || Objects.equals(key, mArray[index << 1])) return index;
        int end = index + 1;
        // Scans forward through the run of equal hashes. If nothing matches, end stops just past
        // the run, so a new key goes after its hash peers.
        for (; end < mSize && mHashes[end] == hash; end++) {
            if (Objects.equals(key, mArray[end << 1])) return end;
        }
        for (int i = index - 1; i >= 0 && mHashes[i] == hash; i--) {
            if (Objects.equals(key, mArray[i << 1])) return i;
        }
        // Example: with hashes [3,5,5,9] and an absent key of hash 5, the forward scan stops at 3
        // and the method returns ~3, which is -4.
        return ~end;
    }

    public Object keyAt(int index) {
        return mArray[index << 1];
    }

    public Object valueAt(int index) {
        return mArray[(index << 1) + 1];
    }

    @Override
    public int size() {
        return mSize;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    @Override
    public Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? valueAt(index) : null;
    }

    @Override
    public Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            // Turns the entry index into the index of its value slot.
            index = (index << 1) + 1;
            Object old = mArray[index];
            mArray[index] = value;
            return old;
        }
        index = ~index;
        if (mSize >= mHashes.length) {
            // Grows to 4, then 8, then by half again.
            int n = mSize >= BASE_SIZE * 2 ? mSize + (mSize >> 1) : mSize >= BASE_SIZE ? BASE_SIZE * 2 : BASE_SIZE;
            // Keeps the old arrays so their contents can be copied into the ones allocArrays
            // installs. Capacities go 0→4→8→12→18.
            int[] hashes = mHashes;
            Object[] array = mArray;
            allocArrays(n);
            System.arraycopy(hashes, 0, mHashes, 0, mSize);
            System.arraycopy(array, 0, mArray, 0, mSize << 1);
            freeArrays(hashes, array, mSize);
        }
        // Opens the slot by moving every later entry one place right; appending at the end needs
        // no move.
        if (index < mSize) {
            System.arraycopy(mHashes, index, mHashes, index + 1, mSize - index);
            System.arraycopy(mArray, index << 1, mArray, (index + 1) << 1, (mSize - index) << 1);
        }
        // Hashes the key exactly as indexOfKey does, or later lookups would miss it.
        mHashes[index] = key == null ? 0 : key.hashCode();
        mArray[index << 1] = key;
        mArray[(index << 1) + 1] = value;
        mSize++;
        return null;
    }

    @Override
    public Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public Object removeAt(int index) {
        Object old = valueAt(index);
        int n = mSize - 1;
        // mSize is checked before it is decremented, so capacity 18 with 5 entries shrinks,
        // because 5 < 6.
        if (mHashes.length > BASE_SIZE * 2 && mSize < mHashes.length / 3) {
            // Shrinks once the arrays are less than a third full.
            int[] hashes = mHashes;
            Object[] array = mArray;
            // With 5 entries this allocates 8 slots; above 8 entries it keeps 1.5 times the count.
            allocArrays(mSize > BASE_SIZE * 2 ? mSize + (mSize >> 1) : BASE_SIZE * 2);
            // Copies around the removed index into fresh arrays, so no trailing slot needs
            // clearing.
            System.arraycopy(hashes, 0, mHashes, 0, index);
            System.arraycopy(array, 0, mArray, 0, index << 1);
            System.arraycopy(hashes, index + 1, mHashes, index, n - index);
            System.arraycopy(array, (index + 1) << 1, mArray, index << 1, (n - index) << 1);
        } else {
            System.arraycopy(mHashes, index + 1, mHashes, index, n - index);
            System.arraycopy(mArray, (index + 1) << 1, mArray, index << 1, (n - index) << 1);
            // Nulls the vacated last slot so the map no longer holds the removed objects.
            mArray[n << 1] = null;
            mArray[(n << 1) + 1] = null;
        }
        mSize = n;
        return old;
    }

    @Override
    public void clear() {
        // An empty map keeps its arrays; otherwise capacity drops to 0 and the next put regrows
        // it.
        if (mSize > 0) {
            freeArrays(mHashes, mArray, mSize);
            allocArrays(0);
            mSize = 0;
        }
    }
}

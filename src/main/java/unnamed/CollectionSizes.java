package unnamed;

// Initial capacity of a hash map or set that holds expectedSize entries without rehashing.
public abstract class CollectionSizes {
    public static int initialCapacity(int expectedSize) {
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < 1 << 30) return (int) (expectedSize / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }
}

package unnamed;

// The two default entries that DefaultEntries lists.
public abstract class Constants {
    public static final Entry ENTRY_A = new Entry("A", 0);
    public static final Entry ENTRY_B = new Entry("B", 1);
}

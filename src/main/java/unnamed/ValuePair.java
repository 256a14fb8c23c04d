package unnamed;

// Two values taken together (a key and its value for MapBuilders.toMap).
public final class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}

package unnamed;

// Base of the byte-string values.
public abstract class AbstractByteString {
    public AbstractByteString(int ignored) {}
}

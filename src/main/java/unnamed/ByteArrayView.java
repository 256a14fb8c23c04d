package unnamed;

// Bytes read by index.
public interface ByteArrayView {
    int size();

    byte byteAt(int index);
}

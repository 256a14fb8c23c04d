package unnamed;

// Bytes held in a whole array; byteAt checks the index, internalByteAt leaves that to its caller.
public class ByteSequence implements ByteArrayView {
    public final byte[] bytes;

    public ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    public static void checkBounds(int start, int end, int size) {
        ObjectUtils.checkRange(start, end, size);
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }

    public byte internalByteAt(int index) {
        return bytes[index];
    }

    public int getOffset() {
        return 0;
    }

    @Override
    public int size() {
        return bytes.length;
    }

    // Copies the first length bytes into dst from index 0.
    public void copyTo(byte[] dst, int length) {
        System.arraycopy(bytes, 0, dst, 0, length);
    }
}

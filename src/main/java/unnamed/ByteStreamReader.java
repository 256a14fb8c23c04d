package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

// Reads the heads of CBOR data items: the initial byte and the argument that follows it.
public final class ByteStreamReader implements Closeable {
    public final InputStream in;

    public ByteStreamReader(InputStream in) {
        this.in = in;
    }

    public int readByte() throws CborDecodeException {
        int b;
        try {
            b = in.read();
        } catch (IOException e) {
            throw new CborDecodeException("Error reading CBOR input: " + e);
        }
        if (b < 0) throw new CborDecodeException("Unexpected end of CBOR input");
        return b;
    }

    // Below 24 the additional info is the argument; 24..27 say it follows in 1, 2, 4 or 8 bytes
    // (big-endian). 28..30 are reserved and 31 (indefinite length) is not supported.
    public long readArgument(TypeAndInfo head) throws CborDecodeException {
        int info = head.additionalInfo;
        if (info < 24) return info;
        if (info > 27) throw new CborDecodeException("Unsupported additional info " + info);
        long value = 0;
        for (int n = 1 << (info - 24); n > 0; n--) value = value << 8 | readByte();
        return value;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}

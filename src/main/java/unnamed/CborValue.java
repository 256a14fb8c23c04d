package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

// Base class of the decoded values; the major type sits in the top three bits of the initial byte.
public abstract class CborValue implements Comparable {
    public static int majorTypeOf(byte b) {
        // The mask drops the sign extension of negative bytes. For example, 0xA0 gives 5.
        return (b >> 5) & 0x07;
    }

    public static CborValue fromBytes(byte... bArr) throws CborDecodeException {
        Objects.requireNonNull(bArr);
        // Decodes a copy, so the caller changing bArr afterwards cannot affect the read.
        byte[] copy = Arrays.copyOf(bArr, bArr.length);
        ByteArrayInputStream bais = new ByteArrayInputStream(copy);
        ByteStreamReader reader = new ByteStreamReader(bais);
        try {
            return ObjectUtils.readValue(reader);
        } finally {
            // A close failure is ignored so it cannot replace the decode result or its exception.
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    public int getMajorType() {
        // (byte) -128 is 0x80, so this returns 4 unless overridden.
        return majorTypeOf((byte) -128);
    }

    public int getDepth() {
        return 0;
    }

    /**
     * Checks if this instance is of the given type and casts it if so.
     * Throws TypeMismatchException with a descriptive message otherwise.
     */
    public final CborValue castTo(Class cls) throws TypeMismatchException {
        if (!cls.isInstance(this)) {
            throw new TypeMismatchException("Expected a " + cls.getName() + " value, but got " + getClass().getName());
        }
        return (CborValue) cls.cast(this);
    }
}

/*
 * Wraps a byte array as an AbstractByteString; a null array raises NullPointerException through
 * throw null.
 */
package unnamed;

import java.io.Serializable;

public final class ByteString extends AbstractByteString implements Serializable {
    public final byte[] bytes;

    public ByteString(byte[] bytes) {
        super(0);
        if (bytes == null) {
            throw null;
        } else {
            this.bytes = bytes;
        }
    }
}

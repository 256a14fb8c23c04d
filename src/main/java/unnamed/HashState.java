package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

/**
 * Pairs a digest with its output size; finished starts false.
 */
public final class HashState {
    public final MessageDigest digest;
    public final int outputSize;
    public boolean finished;

    public HashState(MessageDigest messageDigest, int i) {
        ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        this.digest = messageDigest;
        this.outputSize = i;
    }
}

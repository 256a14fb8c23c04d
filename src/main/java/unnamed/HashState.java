/*
 * Bundles a MessageDigest with an output size and a finished flag, all set or read by callers; the
 * class holds no logic.
 */
package unnamed;

import java.security.MessageDigest;

public final class HashState {
    public final MessageDigest digest;
    public final int outputSize;
    public boolean finished;

    public HashState(MessageDigest messageDigest, int outputSize) {
        this.digest = messageDigest;
        this.outputSize = outputSize;
    }
}

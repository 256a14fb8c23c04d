package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on a given looper; kind tells the users apart (0 availability, 1 main thread).
 */
public class LooperHandler extends Handler {
    public final byte kind;

    public LooperHandler(Looper looper, byte kind) {
        super(looper);
        this.kind = kind;
    }
}

/*
 * A LooperHandler fixed to kind 1, the main-thread user, on the given looper.
 */
package unnamed;

import android.os.Looper;

public final class MainLooperHandler extends LooperHandler {
    public MainLooperHandler(Looper looper) {
        super(looper, (byte) 1);
    }
}

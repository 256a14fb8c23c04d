/*
 * Executor that posts each task to a handler. It either takes a given MainLooperHandler or creates
 * one on the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final byte mode;
    public final Handler handler;

    /**
     * Mode 0 uses the caller's handler, so tasks run on that handler's looper.
     */
    public MainThreadExecutor(MainLooperHandler mainLooperHandler) {
        this.mode = (byte) 0;
        this.handler = mainLooperHandler;
    }

    /**
     * Mode 1 builds a handler on the main looper, so tasks run on the main thread.
     */
    public MainThreadExecutor() {
        this.mode = (byte) 1;
        MainLooperHandler handler = new MainLooperHandler(Looper.getMainLooper());
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Both branches post the runnable the same way, so the mode does not change behavior here.
        switch (mode) {
            case 0:
                handler.post(runnable);
                return;
            default:
                handler.post(runnable);
                return;
        }
    }
}

/*
 * Lazily creates one shared ThreadPoolHolder using double-checked locking. The field is volatile,
 * so a thread that sees it non-null also sees the fully built holder.
 */
package unnamed;

import java.util.concurrent.Executors;

public final class ThreadPoolHolder extends ObjectUtils {
    public static volatile ThreadPoolHolder instance;
    public Object delegate;

    public static ThreadPoolHolder getInstance() {
        // Fast path without the lock once the instance exists.
        if (instance != null) {
            return instance;
        }
        synchronized (ThreadPoolHolder.class) {
            // Rechecked under the lock so only the first thread to get here builds the instance.
            if (instance == null) {
                // The outer holder's delegate is a second holder, whose own delegate is a plain
                // Object.
                ThreadPoolHolder threadPoolHolder = new ThreadPoolHolder();
                ThreadPoolHolder threadPoolHolder2 = new ThreadPoolHolder();
                threadPoolHolder2.delegate = new Object();
                Executors.newFixedThreadPool(4, new NamedThreadFactory());
                threadPoolHolder.delegate = threadPoolHolder2;
                instance = threadPoolHolder;
            }
        }
        return instance;
    }
}

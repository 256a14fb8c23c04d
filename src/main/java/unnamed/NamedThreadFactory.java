/*
 * Gives each pool thread a numbered name, starting from 0.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads arch_disk_io_0, arch_disk_io_1, ...
 */
public final class NamedThreadFactory implements ThreadFactory {
    /**
     * getAndIncrement hands each new thread a distinct number, even when threads are made
     * concurrently.
     */
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "arch_disk_io_" + count.getAndIncrement());
    }
}

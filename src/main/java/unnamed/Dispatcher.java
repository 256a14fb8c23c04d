package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A task's outcome. It completes once, with a result or an exception; every queued listener then
 * runs exactly once, including those queued later.
 */
public final class Dispatcher {
    public final ConcurrentLinkedQueue<CompletionListener> listenerQueue = new ConcurrentLinkedQueue<>();
    public boolean complete;
    public Object result;
    public Exception exception;

    /** Returns false, changing nothing, when the task had already completed. */
    public boolean complete(Object result, Exception exception) {
        synchronized (this) {
            if (complete) {
                return false;
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
        }
        notifyIfComplete();
        return true;
    }

    public void notifyIfComplete() {
        synchronized (this) {
            if (!complete) {
                return;
            }
        }
        for (CompletionListener listener; (listener = listenerQueue.poll()) != null; ) {
            listener.onComplete(this);
        }
    }
}

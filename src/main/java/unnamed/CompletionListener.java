package unnamed;

/**
 * Queued on a task's Dispatcher: once the task completes, runs the listener on the executor.
 */
public final class CompletionListener {
    public final TaskExecutor executor;
    public final Listener listener;

    public CompletionListener(TaskExecutor executor, Listener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void onComplete(Dispatcher dispatcher) {
        executor.execute(() -> listener.onChanged(dispatcher));
    }
}

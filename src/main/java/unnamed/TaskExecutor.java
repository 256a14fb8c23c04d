package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs each task listener at once on the thread that completes the task.
 */
public class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}

package unnamed;

/**
 * A task completed once by its caller; completing it a second time is an error.
 */
public class TaskCompletion extends ResultSource {
    public void setResult(Object result) {
        if (!dispatcher.complete(result, null)) throw new IllegalStateException("Task is already complete");
    }

    public void setException(Exception e) {
        if (!onResult(e)) throw new IllegalStateException("Task is already complete");
    }
}

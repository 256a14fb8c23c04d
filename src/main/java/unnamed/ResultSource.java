package unnamed;

/**
 * The completing side of a task: its dispatcher holds the outcome and runs the listeners.
 */
public class ResultSource {
    public final Dispatcher dispatcher = new Dispatcher();

    /** Fails the task unless it has already completed. */
    public boolean onResult(Exception e) {
        return dispatcher.complete(null, e);
    }
}

/*
 * Carries the exception of a failed operation, fixed when constructed.
 */
package unnamed;

public final class FailureResult {
    public final Exception exception;

    public FailureResult(Exception exception) {
        this.exception = exception;
    }
}

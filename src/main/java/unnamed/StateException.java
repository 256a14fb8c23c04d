/*
 * Checked exception that carries only a message, for callers to catch explicitly.
 */
package unnamed;

public final class StateException extends Exception {
    public StateException(String message) {
        super(message);
    }
}

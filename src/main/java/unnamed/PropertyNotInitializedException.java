package unnamed;

/**
 * Thrown when a late-initialised property is read before it is set.
 */
public final class PropertyNotInitializedException extends RuntimeException {
    public PropertyNotInitializedException(String message) {
        super(message);
    }
}

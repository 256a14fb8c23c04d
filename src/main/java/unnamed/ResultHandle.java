package unnamed;

/**
 * A handle on a result that a ValueHolder keeps.
 */
public interface ResultHandle {
}

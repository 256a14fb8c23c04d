package unnamed;

/**
 * A fragment strict-mode violation: the fragment it concerns and what happened.
 */
public final class Violation extends RuntimeException {
    public final Session fragment;

    public Violation(Session fragment, String message) {
        super(message);
        this.fragment = fragment;
    }
}

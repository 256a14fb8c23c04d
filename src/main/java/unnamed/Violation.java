package unnamed;

/**
 * A fragment strict-mode violation: the fragment it concerns and what happened.
 */
public final class Violation extends RuntimeException {
    public final Fragment fragment;

    public Violation(Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }
}

package unnamed;

/**
 * Back-press handling of a sign-in activity.
 */
public final class BackPressedDispatcher {
    public final BaseSignInActivity activity;

    public BackPressedDispatcher(BaseSignInActivity activity) {
        this.activity = activity;
    }
}

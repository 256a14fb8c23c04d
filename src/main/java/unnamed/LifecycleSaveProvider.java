package unnamed;

/**
 * Saved-state provider of a sign-in activity's fragment lifecycle.
 */
public final class LifecycleSaveProvider {
    public final BaseSignInActivity activity;

    public LifecycleSaveProvider(BaseSignInActivity activity) {
        this.activity = activity;
    }
}

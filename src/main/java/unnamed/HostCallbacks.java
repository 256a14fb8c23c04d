package unnamed;

/**
 * Fragment host backed by a sign-in activity.
 */
public final class HostCallbacks extends FragmentHost {
    public final BaseSignInActivity activity;

    public HostCallbacks(BaseSignInActivity activity) {
        super(activity);
        this.activity = activity;
    }
}

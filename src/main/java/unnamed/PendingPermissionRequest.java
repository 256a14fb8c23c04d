package unnamed;

/**
 * A permission request made for the fragment with the unique id who.
 */
public final class PendingPermissionRequest {
    public final String who;

    public PendingPermissionRequest(String who) {
        this.who = who;
    }
}

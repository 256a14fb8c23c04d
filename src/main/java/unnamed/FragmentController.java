package unnamed;

/**
 * Connects a host's fragment manager to the host.
 */
public final class FragmentController {
    public final FragmentHost host;

    public FragmentController(FragmentHost host) {
        this.host = host;
    }

    public static FragmentController createController(FragmentHost host) {
        return new FragmentController(host);
    }

    /** Attaches the manager to its host, under parent when the host is itself a fragment. */
    public void attachHost(Fragment parent) {
        FragmentManager manager = host.fragmentManager;
        manager.owner = host;
        manager.session = parent;
    }
}

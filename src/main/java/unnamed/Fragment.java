package unnamed;

import java.util.ArrayList;

/**
 * A fragment: the host it is attached to (null when not added), its parent fragment, the manager
 * it belongs to, and the operations queued on it (pending is true while any wait).
 */
public class Fragment {
    public FragmentHost host;
    public Fragment parent;
    public ClientHost manager;
    public boolean pending;
    public final ArrayList<Runnable> operations = new ArrayList<>();

    /** The fragment manager this fragment belongs to. */
    public ClientHost getFragmentManager() {
        return manager;
    }

    public void executePendingOperations() {
        pending = false;
        ArrayList<Runnable> queued = new ArrayList<>(operations);
        operations.clear();
        for (Runnable operation : queued) {
            operation.run();
        }
    }
}

package unnamed;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Fragment manager: its active fragments and the permission requests waiting for a result, oldest
 * first.
 */
public class FragmentManager extends ClientHost {
    public final ArrayDeque<PendingPermissionRequest> pendingPermissionRequests = new ArrayDeque<>();
    public final Store fragmentStore = new Store();

    public static boolean isLoggable(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    /** Active fragments by their unique id. */
    public static final class Store {
        public final HashMap<String, Fragment> active = new HashMap<>();

        public Fragment findFragmentByWho(String who) {
            return active.get(who);
        }
    }
}

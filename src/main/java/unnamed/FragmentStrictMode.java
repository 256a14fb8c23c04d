/*
 * Reports fragment strict-mode violations. Each report is a debug log entry with the violation as
 * its throwable. After reporting a fragment reuse, the fragment's ancestor chain runs any pending
 * operations.
 */
package unnamed;

import android.util.Log;

public abstract class FragmentStrictMode {
  public static final StrictModePolicy defaultPolicy = StrictModePolicy.INSTANCE;

  /**
   * Walks from the given fragment up through each parent. It runs pending operations only on
   * fragments that have a host and a pending flag, and it always returns the default policy, even
   * for a null start.
   */
  public static StrictModePolicy executePendingAncestors(Fragment session) {
    while (session != null) {
      if (session.host != null && session.pending) {
        session.executePendingOperations();
      }
      session = session.parent;
    }
    return defaultPolicy;
  }

  public static void reportViolation(Violation violation) {
    // Logs only when FragmentManager allows DEBUG, and passes the violation as the throwable so
    // its stack trace is logged.
    if (FragmentManager.isLoggable(Log.DEBUG)) {
      Log.d("FragmentManager", "StrictMode violation in ".concat(violation.fragment.getClass().getName()), violation);
    }
  }

  public static final void reportFragmentReuse(Fragment fragment, String previousFragmentId) {
    // A null previous ID throws NullPointerException here, before any report is made.
    previousFragmentId.getClass();
    reportViolation(new Violation(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId));
    executePendingAncestors(fragment);
  }
}

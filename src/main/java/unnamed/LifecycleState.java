package unnamed;

/** Lifecycle states, in order: a later state is "at least" an earlier one. */
public enum LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}

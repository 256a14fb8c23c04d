/*
 * Lists lifecycle events; targetState gives the state each event leads to.
 */
package unnamed;

public enum LifecycleEvent {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY;

    /** The state a lifecycle is in right after this event; ON_ANY has none. */
    public LifecycleState targetState() {
        // The switch map turns the ordinal into a case number; cases 1 and 5 give CREATED, 2 and 4
        // STARTED, 3 RESUMED, and 6 DESTROYED.
        switch (LifecycleSwitchMap.$SwitchMap$unnamed$LifecycleEvent[ordinal()]) {
            case 1:
            case 5:
                return LifecycleState.CREATED;
            case 2:
            case 4:
                return LifecycleState.STARTED;
            case 3:
                return LifecycleState.RESUMED;
            case 6:
                return LifecycleState.DESTROYED;
            default:
                // ON_ANY, or any case the switch does not list, throws here.
                throw new IllegalArgumentException(this + " has no target state");
        }
    }
}

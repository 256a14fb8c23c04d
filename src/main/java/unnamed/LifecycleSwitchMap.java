/*
 * Gives each LifecycleEvent ordinal a fixed case number from 1 to 7, so switch code can branch on
 * these numbers rather than on the enum's own order. Each assignment has its own try, so a
 * constant missing at runtime only raises a caught NoSuchFieldError: that slot stays 0 and the
 * remaining ones are still filled.
 */
package unnamed;

public abstract class LifecycleSwitchMap {
    /**
     * The array length follows the enum's values count, and any ordinal not assigned below keeps
     * the value 0.
     */
    public static final int[] $SwitchMap$unnamed$LifecycleEvent = new int[LifecycleEvent.values().length];

    static {
        try {
            $SwitchMap$unnamed$LifecycleEvent[LifecycleEvent.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$LifecycleEvent[LifecycleEvent.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$LifecycleEvent[LifecycleEvent.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$LifecycleEvent[LifecycleEvent.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$LifecycleEvent[LifecycleEvent.ON_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$LifecycleEvent[LifecycleEvent.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$LifecycleEvent[LifecycleEvent.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}

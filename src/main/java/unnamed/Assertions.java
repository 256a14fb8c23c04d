/*
 * Groups helpers that never return normally: each throws IllegalArgumentException, except
 * failState, which throws IllegalStateException. As a Consumer, an instance ignores the value
 * passed to accept and calls finishSetup on the sign-in activity it was built with.
 */
package unnamed;

import androidx.core.util.Consumer;

/**
 * Static failure helpers. An instance is a context-available listener of a sign-in activity that
 * finishes its fragment setup.
 */
public final class Assertions implements Consumer {
    public final BaseSignInActivity activity;

    public Assertions(BaseSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object context) {
        activity.finishSetup();
    }

    /**
     * This variant throws with no message, so getMessage returns null.
     */
    public static void fail() {
        throw new IllegalArgumentException();
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failWith(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }
}

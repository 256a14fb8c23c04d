package unnamed;

/**
 * Fragment strict-mode policy; INSTANCE is the lax one, which lets every violation through.
 */
public final class StrictModePolicy {
    public static final StrictModePolicy INSTANCE = new StrictModePolicy();
}

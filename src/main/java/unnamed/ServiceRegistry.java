package unnamed;

/**
 * Fragment strict-mode policy; INSTANCE is the lax one, which lets every violation through.
 */
public final class ServiceRegistry {
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();
}

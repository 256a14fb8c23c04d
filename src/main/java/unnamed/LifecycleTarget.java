package unnamed;

/** Where a lifecycle dispatch goes (see VpnApi.dispatchLifecycle). */
public interface LifecycleTarget {
}

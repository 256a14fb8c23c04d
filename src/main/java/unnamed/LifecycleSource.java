package unnamed;

/** Where a lifecycle dispatch comes from (see VpnApi.dispatchLifecycle). */
public interface LifecycleSource {
}

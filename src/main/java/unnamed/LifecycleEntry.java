package unnamed;

/** An entry of a lifecycle dispatch list (see VpnApi.dispatchLifecycle). */
public interface LifecycleEntry {
}

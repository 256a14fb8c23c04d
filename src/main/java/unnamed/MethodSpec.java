package unnamed;

/**
 * Describes a call: operation (for a task, a MethodSpec whose operation is the RemoteOperation), the
 * features it needs and whether missing features are resolved automatically.
 */
public final class MethodSpec {
    public final Object operation;
    public final ApiFeature[] features;
    public final boolean autoResolve;

    public MethodSpec(Object operation, ApiFeature[] features, boolean autoResolve) {
        this.operation = operation;
        this.features = features;
        this.autoResolve = autoResolve;
    }
}

package unnamed;

/**
 * A named service feature and the version a call needs.
 */
public final class ApiFeature {
    public final String name;
    public final long version;

    public ApiFeature(long version, String name) {
        this.name = name;
        this.version = version;
    }
}

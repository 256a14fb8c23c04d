package unnamed;

/**
 * Key of an API's sign-in options; kind 0 is Google sign-in.
 */
public final class ScopeSet {
    public final byte kind;

    public ScopeSet(byte kind) {
        this.kind = kind;
    }
}

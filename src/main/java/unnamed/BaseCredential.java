package unnamed;

/** A credential a provider hands back; type names its kind. */
public abstract class BaseCredential {
    public final String type;

    public BaseCredential(String type) {
        this.type = type;
    }
}

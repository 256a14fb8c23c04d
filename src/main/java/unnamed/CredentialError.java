package unnamed;

/** A provider's failure of any other type, passed on as the provider named it. */
public final class CredentialError extends CredentialException {
    public CredentialError(String type, CharSequence message) {
        super(type, message);
    }
}

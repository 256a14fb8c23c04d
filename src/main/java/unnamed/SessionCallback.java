package unnamed;

/** A failure of unknown type that carries another exception's message. */
public final class SessionCallback extends CredentialException {
    public SessionCallback() {
        this(null);
    }

    public SessionCallback(String message) {
        super("androidx.credentials.TYPE_GET_CREDENTIAL_UNKNOWN_EXCEPTION", message);
    }
}

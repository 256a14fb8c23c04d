package unnamed;

/** A failure of unknown type that carries another exception's message. */
public final class UnknownCredentialException extends CredentialException {
    public UnknownCredentialException() {
        this(null);
    }

    public UnknownCredentialException(String message) {
        super("androidx.credentials.TYPE_GET_CREDENTIAL_UNKNOWN_EXCEPTION", message);
    }
}

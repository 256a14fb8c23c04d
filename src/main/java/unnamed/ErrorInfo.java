package unnamed;

/** A failure of unknown type; kind 3 is a selector UI that could not be launched. */
public final class ErrorInfo extends CredentialException {
    public final byte kind;

    public ErrorInfo(String message, byte kind) {
        super("androidx.credentials.TYPE_GET_CREDENTIAL_UNKNOWN_EXCEPTION", message);
        this.kind = kind;
    }
}

/*
 * Signals that getting a credential is unsupported, passing a fixed type string and the caller's
 * message to CredentialException.
 */
package unnamed;

/**
 * Credential error of type TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION.
 */
public final class CredentialUnsupportedException extends CredentialException {
    public CredentialUnsupportedException(String errorMessage) {
        super("androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION",
                errorMessage);
    }
}

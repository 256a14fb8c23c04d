package unnamed;

/** The request was interrupted and may be tried again. */
public final class RetryableException extends CredentialException {
    public RetryableException(CharSequence message) {
        super("android.credentials.GetCredentialException.TYPE_INTERRUPTED", message);
    }
}

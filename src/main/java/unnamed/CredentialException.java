package unnamed;

/** A failed credential request; type is the failure's type string. */
public class CredentialException extends Exception {
    public final String type;

    public CredentialException(String type, CharSequence message) {
        super(message == null ? null : message.toString());
        this.type = type;
    }
}

package unnamed;

// A CBOR value that breaks a rule (such as the nesting limit).
public class CborException extends Exception {
    public CborException(String message) {
        super(message);
    }
}

package unnamed;

// A CBOR value of another type than the one asked for.
public final class TypeMismatchException extends CborException {
    public TypeMismatchException(String message) {
        super(message);
    }
}

package unnamed;

// Bytes that do not decode to a supported CBOR value.
public final class CborDecodeException extends CborException {
    public CborDecodeException(String message) {
        super(message);
    }
}

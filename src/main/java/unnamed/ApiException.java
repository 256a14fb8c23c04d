package unnamed;

/** An API answer that ends the attempt; its message is shown to the user. */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}

package unnamed;

/**
 * Takes two values (a service client and the callback of a call).
 */
public interface TwoArgConsumer {
    void accept(Object first, Object second);
}

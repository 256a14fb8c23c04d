package unnamed;

/**
 * The connection callbacks a client builder hands to a new client.
 */
public interface ClientCallbackAdapter {
}

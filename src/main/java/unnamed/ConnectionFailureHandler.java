package unnamed;

/**
 * Public form of the connection-failure listener.
 */
public interface ConnectionFailureHandler extends ClientCallbackAdapter {
}

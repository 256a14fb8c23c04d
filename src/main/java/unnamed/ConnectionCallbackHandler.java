package unnamed;

/**
 * Public form of the connection callbacks.
 */
public interface ConnectionCallbackHandler extends ClientCallbackAdapter {
}

package unnamed;

/** The callback handed to a credential provider; it passes the outcome on to its target. */
public final class ServiceDispatcher implements CredentialCallback {
    public final CredentialCallback target;

    public ServiceDispatcher(CredentialCallback target) {
        this.target = target;
    }

    @Override
    public void onCredentialResult(Object response) {
        target.onCredentialResult(response);
    }

    @Override
    public void onError(Object error) {
        target.onError(error);
    }
}

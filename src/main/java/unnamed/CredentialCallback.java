package unnamed;

/** Receives the outcome of a credential request: a CredentialResponse or a CredentialException. */
public interface CredentialCallback {
    void onCredentialResult(Object response);

    void onError(Object error);
}

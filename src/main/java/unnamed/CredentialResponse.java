package unnamed;

public final class CredentialResponse extends CredentialResult {
    public final BaseCredential request;

    public CredentialResponse(BaseCredential credential) {
        this.request = credential;
    }
}

/*
 * The successful outcome that carries the credential a provider produced.
 */
package unnamed;

public final class CredentialResponse extends CredentialResult {
    public final BaseCredential credential;

    public CredentialResponse(BaseCredential credential) {
        this.credential = credential;
    }
}

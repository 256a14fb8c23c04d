package unnamed;

/** The successful outcome a provider hands back through its executor. */
public abstract class CredentialResult {
}

package unnamed;

/** The callback a sign-in controller answers through (SharedHolder). */
public interface Holder extends CredentialCallback, ResultCallback {
}

package unnamed;

/**
 * Settings a client is built with: the session id and the package it acts for.
 */
public final class ClientOptions {
    public final Integer clientSessionId;
    public final String realClientPackageName;

    public ClientOptions(Integer clientSessionId, String realClientPackageName) {
        this.clientSessionId = clientSessionId;
        this.realClientPackageName = realClientPackageName;
    }
}

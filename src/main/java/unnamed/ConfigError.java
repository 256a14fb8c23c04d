package unnamed;

/** No usable credential provider is set up. */
public final class ConfigError extends CredentialException {
    public ConfigError(String type, CharSequence message) {
        super(type, message);
    }
}

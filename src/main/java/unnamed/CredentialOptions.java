/*
 * Holds a non-empty list of credential options and reports an empty list through
 * ArgumentChecks.fail.
 */
package unnamed;

import java.util.List;

public final class CredentialOptions {
    public final List options;

    public CredentialOptions(List credentialOptions) {
        options = credentialOptions;
        if (credentialOptions.isEmpty()) {
            ArgumentChecks.fail("credentialOptions should not be empty");
        }
    }
}

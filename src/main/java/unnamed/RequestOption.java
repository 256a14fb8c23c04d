/*
 * Carries the request data, candidate query data and allowed providers of one Google ID token
 * credential option, which PlatformProvider copies into a platform CredentialOption.
 */
package unnamed;

import android.os.Bundle;

import java.util.Set;

/** A credential option asking for a Google ID token. */
public final class RequestOption {
    public final String type = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    public final Bundle requestData;
    public final Bundle candidateQueryData;
    public final Set allowedProviders;

    public RequestOption(Bundle requestData, Bundle candidateQueryData, Set allowedProviders) {
        this.requestData = requestData;
        this.candidateQueryData = candidateQueryData;
        this.allowedProviders = allowedProviders;
    }
}

package unnamed;

import android.os.Bundle;

/** The Google ID token credential held in a credential's bundle. */
public final class IdTokenParser {
    public final String id;
    public final String idToken;

    public IdTokenParser(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    /** Throws when the bundle lacks the account id or the token. */
    public static IdTokenParser parse(Bundle data) {
        String id = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID");
        String idToken = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN");
        if (id == null || idToken == null) {
            throw new IllegalArgumentException("not a Google ID token credential");
        }
        return new IdTokenParser(id, idToken);
    }
}

/*
 * Holds a single shared ScopeSet instance, created once with kind 0 when the class loads.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

// Shared sign-in option constants.
public abstract class GoogleScopes {
    public static final ScopeSet SIGN_IN_OPTIONS = new ScopeSet((byte) 0);

    static {
        new Scope("profile", 1);
        new Scope("email", 1);
    }
}

/*
 * A binder interface type that declares no methods of its own.
 */
package unnamed;

import android.os.IInterface;

public interface CredentialService
        extends
        IInterface {
}

package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

/**
 * The provider for credential retrieval.
 */
public interface CredentialProvider {

    /**
     * Returns true if this provider is available on the user device.
     */
    boolean isAvailableOnDevice();

    /**
     * Returns nothing; the outcome reaches the caller through callback, and the executor and
     * cancellationSignal are passed in alongside it.
     */
    void onGetCredential(Context context, CredentialOptions options,
            CancellationSignal cancellationSignal, Executor executor,
            CredentialCallback callback

    );
}

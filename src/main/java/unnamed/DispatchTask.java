/*
 * When run, fetches the owner's current value, casts it to SharedHolder and passes the stored
 * CredentialException to its onError.
 */
package unnamed;

// Delivers the stored payload to the owner's listener.
public final class DispatchTask implements Runnable {
    public final byte kind;
    public final Provider owner;
    public final CredentialException payload;

    public DispatchTask(Provider owner, CredentialException payload, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Both kinds take the same path, so kind does not change the outcome.
        switch (kind) {
            case 0:
                ((SharedHolder) owner.get()).onError(payload);
                return;
            default:
                ((SharedHolder) owner.get()).onError(payload);
                return;
        }
    }
}

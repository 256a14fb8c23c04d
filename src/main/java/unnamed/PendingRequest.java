/*
 * Base for a request that a client object tracks in its collection k. Subclasses decide readiness
 * and handle delivery of a CallbackResult. The constructor marks the request active; release
 * clears that under this object's lock and then drops it from k under k's lock.
 */
package unnamed;

import android.os.Bundle;

public abstract class PendingRequest {
    public final int requestId;
    public final Bundle extras;
    public final com.google.android.gms.common.internal.a client;

    
    public final com.google.android.gms.common.internal.a clientCopy;
    /**
     * A Boolean rather than a boolean so release can set it to null, apart from TRUE and FALSE.
     */
    public Boolean active;

    public boolean cancelled;


    public PendingRequest(com.google.android.gms.common.internal.a client, int i, Bundle bundle) {
        this.client = client;
        this.clientCopy = client;
        this.active = Boolean.TRUE;
        this.cancelled = false;
        this.requestId = i;
        this.extras = bundle;
    }

    public abstract boolean isReady();

    public final void release() {
        synchronized (this) {
            this.active = null;
        }
        // The two locks are taken one after the other, never nested.
        synchronized (this.clientCopy.k) {
            this.clientCopy.k.remove(this);
        }
    }

    public abstract void deliver(CallbackResult result);

}

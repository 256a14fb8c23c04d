package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * An ApiCall that completes a task: running executes it, failures go to onFailure/onException and
 * completion registers it with the holder of pending calls.
 */
public abstract class TaskBase extends ApiCall {
    public TaskBase(int kind) {
        super(kind);
    }

    public abstract void onFailure(Status status);

    public abstract void onException(Exception e);

    public abstract void doExecute(ClientCallbacks callbacks);

    public abstract void register(CallbackHolder holder, boolean flag);

    public abstract boolean shouldAutoResolve(ClientCallbacks callbacks);

    public abstract ApiFeature[] getFeatures(ClientCallbacks callbacks);

    @Override
    public final void run(ApiClient client) {
        doExecute((ClientCallbacks) client);
    }

    @Override
    public final void setFailure(Status status) {
        onFailure(status);
    }

    @Override
    public final void setException(Exception e) {
        onException(e);
    }

    @Override
    public final void onComplete(CallbackHolder holder, boolean isSuccess) {
        register(holder, isSuccess);
    }
}

package unnamed;

import android.content.Context;

/** Kind 1 polls support for new admin replies (notifies them and refreshes the badges). */
public final class BackgroundTask implements Runnable {
    public final byte kind;
    public final Context context;

    public BackgroundTask(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            SupportApi.checkNewMessages(this.context);
        }
    }
}

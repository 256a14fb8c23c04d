/*
 * Sends one support-chat message and updates its status line, split across three run() kinds: kind
 * 0 performs the send and posts its follow-up to the activity's handler, kind 1 shows the
 * support_off_short text and triggers a fresh poll, and any other kind shows the failure text and
 * makes the message row tappable for a retry. Kind 0 picks the follow-up from the outcome: a
 * MessageSentTask on success, kind 1 on SecurityException and kind 2 on any other exception. The
 * follow-ups share the activity's pendingMessages, lastMessageId and executor.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.vellenor.vpn.SupportActivity;
import com.sulitvpn.app.R;

public final class SupportLoader implements Runnable {
    // Selects which action run() performs.
    public final byte kind;

    public final SupportActivity activity;

    public final String message;

    public final TextView statusView;

    public SupportLoader(SupportActivity activity, String message, TextView statusView, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
        this.statusView = statusView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SupportActivity supportActivity = this.activity;
                String text = this.message;
                TextView status = this.statusView;
                Handler handler = supportActivity.handler;
                try {
                    // The response's id goes to MessageSentTask; optLong yields 0 when the
                    // response carries no id.
                    handler.post(new MessageSentTask(supportActivity, SupportApi.sendMessage(supportActivity, text).optLong("id"), text, status));
                    return;
                } catch (SecurityException ignored) {
                    handler.post(new SupportLoader(supportActivity, text, status, (byte) 1));
                    return;
                } catch (Exception ignored) {
                    handler.post(new SupportLoader(supportActivity, text, status, (byte) 2));
                    return;
                }
            case 1:
                SupportActivity offlineActivity = this.activity;
                String offlineText = this.message;
                TextView offlineStatus = this.statusView;
                // Once removed, a later poll no longer treats a server copy of this text as
                // already displayed.
                offlineActivity.pendingMessages.remove(offlineText);
                offlineStatus.setText(R.string.support_off_short);
                offlineStatus.setTextColor(-219739);
                long lastId = offlineActivity.lastMessageId;
                // Polls again from the last seen id to pick up any change, unless the screen was
                // destroyed and its executor shut down meanwhile.
                if (!offlineActivity.executor.isShutdown())
                    offlineActivity.executor.execute(new FetchTask(offlineActivity, lastId));
                return;
            default:
                SupportActivity failedActivity = this.activity;
                String failedText = this.message;
                TextView failedStatus = this.statusView;
                failedActivity.pendingMessages.remove(failedText);
                failedStatus.setText(R.string.support_failed);
                failedStatus.setTextColor(-219739);
                ((View) failedStatus.getParent()).setOnClickListener(new ClickHandler(failedActivity, failedText, failedStatus, (byte) 1));
                return;
        }
    }
}

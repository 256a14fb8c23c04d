package unnamed;

import android.widget.TextView;

import com.vellenor.vpn.SupportActivity;

import java.text.DateFormat;
import java.util.Date;

/** Runs on the main thread after the server stored a sent message under id. */
public final class MessageSentTask implements Runnable {
    public final SupportActivity activity;
    public final long id;
    public final String text;
    public final TextView statusView;

    public MessageSentTask(SupportActivity activity, long id, String text, TextView statusView) {
        this.activity = activity;
        this.id = id;
        this.text = text;
        this.statusView = statusView;
    }

    @Override
    public final void run() {
        // The bubble is already drawn, so the poll must not draw this id again.
        this.activity.seenIds.add(this.id);
        this.activity.pendingMessages.remove(this.text);
        this.statusView.setText(DateFormat.getTimeInstance(3).format(new Date()));
    }
}

package unnamed;

import com.vellenor.vpn.SupportActivity;

/** Kind 2 (the only one used) scrolls the chat to its last message. */
public final class SupportUiTask implements Runnable {
    public final SupportActivity activity;
    public final byte kind;

    public SupportUiTask(SupportActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // scrollTo rather than fullScroll, which would move focus away from the input field.
        this.activity.scrollView.smoothScrollTo(0, this.activity.messageList.getHeight());
    }
}

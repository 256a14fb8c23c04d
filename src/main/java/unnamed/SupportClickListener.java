package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.vellenor.vpn.SupportActivity;

/** Kind 0 goes back (any screen), 1 sends the typed message, 2 starts a new chat. */
public final class SupportClickListener implements View.OnClickListener {
    public final Activity activity;
    public final byte kind;

    public SupportClickListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            case 1: {
                SupportActivity chat = (SupportActivity) this.activity;
                String text = chat.messageInput.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                chat.messageInput.setText("");
                chat.sendMessage(text, chat.addMessageBubble(true, text, System.currentTimeMillis(), null));
                chat.scrollView.post(new SupportUiTask(chat, (byte) 2));
                return;
            }
            default: {
                SupportActivity chat = (SupportActivity) this.activity;
                // Messages up to the last polled id belong to the old chat and are no longer drawn.
                chat.chatStart = chat.lastMessageId;
                chat.getSharedPreferences("support", Context.MODE_PRIVATE).edit().putLong("chat_start", chat.chatStart).apply();
                // Index 0 is the welcome block and 1 the away banner; everything after is the old chat.
                chat.messageList.removeViews(2, chat.messageList.getChildCount() - 2);
                chat.lastDateLabel = "";
                chat.chatEnded = false;
                chat.updateVisibility();
                chat.executor.execute(new FetchTask(chat, chat.lastMessageId));
                return;
            }
        }
    }
}

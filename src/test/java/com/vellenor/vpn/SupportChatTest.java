/*
 * Robolectric tests for SupportActivity's chat against ApiServer: sending and receiving, the away,
 * off and online modes, retrying a failed send, ending a chat and starting a new one, and a
 * notification for replies while the chat is paused. The activity runs server calls on its
 * executor and applies the results on the main looper. drain therefore waits on an empty executor
 * task and then idles the looper, and poll first moves the looper on by four seconds so timed work
 * comes due. SupportApi.listener and SupportActivity.isResumed are static and outlive activities,
 * so setUp clears them.
 */
package com.vellenor.vpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sulitvpn.app.R;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import unnamed.InstallId;
import unnamed.SupportApi;
import unnamed.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class SupportChatTest {
    Context app;
    String id;
    ActivityController<SupportActivity> ctl;
    SupportActivity a;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestEnv.serverUp(app, true);
        id = InstallId.getInstallId(app);
        SupportApi.listener = null;
        SupportActivity.isResumed = false;
    }

    void open() throws Exception {
        ctl = Robolectric.buildActivity(SupportActivity.class).setup();
        a = ctl.get();
        assertTrue(TestEnv.await(() -> a.welcomeText.getText().toString().startsWith("Hi! Write to us")));
    }

    void poll() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        drain();
    }

    void drain() throws Exception {
        // Waiting on an empty task, then idling the main looper, is how these tests let background
        // work and the UI updates it posts land.
        a.executor.submit(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the views in the tree, this one included, whose text equals s exactly.
     */
    static int count(View v, String s) {
        int n = v instanceof TextView && s.equals(((TextView) v).getText().toString()) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), s);
        return n;
    }

    /**
     * Sends the text and returns the second child of the newest row, which the tests treat as that
     * message's status line.
     */
    TextView send(String text) {
        a.messageInput.setText(text);
        a.sendButton.performClick();
        return (TextView) ((ViewGroup) a.messageList.getChildAt(a.messageList.getChildCount() - 1)).getChildAt(1);
    }

    /**
     * A time such as 12:05 marks a delivered message; the sending and failure texts don't match.
     */
    boolean isTime(TextView t) {
        return t.getText().toString().matches(".*\\d:\\d\\d.*");
    }

    Notification notification() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7800);
    }

    @Test
    public void sendAndReply() throws Exception {
        open();
        int views = a.messageList.getChildCount();
        // Blank input must add no row.
        a.messageInput.setText("   ");
        a.sendButton.performClick();
        assertEquals(views, a.messageList.getChildCount());
        TextView status = send("Hello there");
        // The status starts as the sending text and turns into a time once the server has stored
        // the message with "from" set to "u".
        assertEquals(a.getString(R.string.support_sending), status.getText().toString());
        assertTrue(TestEnv.await(() -> isTime(status)));
        List<JSONObject> stored = ApiServer.supportMessages(id);
        assertEquals(1, stored.size());
        assertEquals("u", stored.get(0).getString("from"));
        assertEquals("Hello there", stored.get(0).getString("text"));
        // The reply arrives by polling: lastMessageId moves to its ID, and neither message appears
        // twice.
        long reply = ApiServer.adminReply(id, "Hi, how can we help?");
        poll();
        assertEquals(reply, a.lastMessageId);
        assertEquals(1, count(a.messageList, "Hello there"));
        assertEquals(1, count(a.messageList, "Hi, how can we help?"));
        // No notification while the chat is resumed. After pause, a new reply must be notified
        // with its text, and its tap intent must open SupportActivity.
        SupportApi.checkNewMessages(app);
        assertNull(notification());
        ctl.pause();
        ApiServer.adminReply(id, "Still there?");
        SupportApi.checkNewMessages(app);
        Notification n = notification();
        assertEquals("Still there?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SupportActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Once the notification is cancelled, another check with no newer reply must not post it
        // again.
        app.getSystemService(NotificationManager.class).cancelAll();
        SupportApi.checkNewMessages(app);
        assertNull(notification());
    }

    @Test
    public void awayOffAndRetry() throws Exception {
        // One day ahead, in seconds; the status line must end with this time in DateFormat's SHORT
        // (3) style.
        long next = System.currentTimeMillis() / 1000 + 86400;
        ApiServer.setSupport("away", "Back after lunch", next);
        open();
        assertEquals(View.VISIBLE, a.awayBanner.getVisibility());
        assertTrue(a.awayText.getText().toString().endsWith("Back after lunch"));
        assertTrue(a.statusText.getText().toString().endsWith(DateFormat.getTimeInstance(3).format(new Date(next * 1000))));
        assertEquals(View.VISIBLE, a.inputBar.getVisibility());
        // Support goes off between opening and sending, so the send must be refused with the short
        // off text. The input bar must hide and nothing may be stored.
        ApiServer.setSupport("off", null, 0);
        TextView status = send("Anyone?");
        assertTrue(TestEnv.await(() -> a.offText.getVisibility() == View.VISIBLE));
        assertEquals(a.getString(R.string.support_off_short), status.getText().toString());
        assertEquals(View.GONE, a.inputBar.getVisibility());
        assertTrue(ApiServer.supportMessages(id).isEmpty());
        // A refusal that lands after the chat was closed must not poll on the shut executor.
        SupportActivity closed = a;
        send("Bye");
        closed.executor.submit(() -> {}).get();
        ctl.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After reopening while online, the input bar must return and the off text must hide.
        open();
        ApiServer.setSupport("online", null, 0);
        poll();
        assertEquals(View.VISIBLE, a.inputBar.getVisibility());
        assertEquals(View.GONE, a.offText.getVisibility());
        // With consent withdrawn the send must fail. After consent is restored, tapping the
        // message row retries it, and the message must end up stored once and shown once.
        app.getSharedPreferences("consent", 0).edit().putBoolean("accepted", false).commit();
        TextView failed = send("Retry me");
        assertTrue(TestEnv.await(() -> failed.getText().toString().equals(a.getString(R.string.support_failed))));
        app.getSharedPreferences("consent", 0).edit().putBoolean("accepted", true).commit();
        ((View) failed.getParent()).performClick();
        assertTrue(TestEnv.await(() -> isTime(failed)));
        poll();
        assertTrue(a.lastMessageId > 0);
        assertEquals(1, ApiServer.supportMessages(id).size());
        assertEquals(1, count(a.messageList, "Retry me"));
    }

    @Test
    public void endedChatOffersNew() throws Exception {
        // An old reply and then an ended chat: opening must show the old answer, with a new-chat
        // button in place of the input bar.
        ApiServer.adminReply(id, "Old answer");
        long end = ApiServer.endChat(id);
        open();
        View newChat = (View) a.newChatButton.getParent();
        assertTrue(TestEnv.await(() -> newChat.getVisibility() == View.VISIBLE));
        assertEquals(1, count(a.messageList, "Old answer"));
        assertEquals(View.GONE, a.inputBar.getVisibility());
        a.newChatButton.performClick();
        // Starting a new chat must store the value endChat returned as chat_start and leave two
        // rows in the list.
        assertEquals(end, app.getSharedPreferences("support", 0).getLong("chat_start", 0));
        assertEquals(2, a.messageList.getChildCount());
        drain();
        assertEquals(View.GONE, newChat.getVisibility());
        assertEquals(View.VISIBLE, a.inputBar.getVisibility());
        TextView status = send("New question");
        assertTrue(TestEnv.await(() -> isTime(status)));
        // After reopening, only the new chat's messages must load: the new question once and the
        // old answer not at all.
        ctl.pause().stop().destroy();
        open();
        assertTrue(TestEnv.await(() -> count(a.messageList, "New question") == 1));
        assertEquals(0, count(a.messageList, "Old answer"));
        assertEquals(View.VISIBLE, a.inputBar.getVisibility());
    }
}

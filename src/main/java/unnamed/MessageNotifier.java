/*
 * Pulls new inbox messages for this install from the API, stores each one in InboxStore and raises
 * a notification for it. syncMessages asks for messages after a cursor kept in the "notify"
 * preferences and then moves that cursor forward. showNotification builds each notification and
 * creates the "news" channel on first use. The sync is synchronized on the class, so overlapping
 * calls cannot read and write the cursor at the same time.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vellenor.vpn.InboxActivity;
import com.sulitvpn.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageNotifier {

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Network or JSON errors are thrown without updating the cursor. A non-200 response only
     * disconnects and returns, so the cursor is left unchanged.
     */
    public static synchronized void syncMessages(Context context) throws IOException, JSONException {
        SharedPreferences sp = context.getSharedPreferences("notify", Context.MODE_PRIVATE);
        // -1 marks an install that has never synced.
        long since = sp.getLong("since", -1);
        int code = 45;
        String path = "/api/v1/messages?id="
                + URLEncoder.encode(InstallId.getInstallId(context), "UTF-8")
                + "&since=" + since + "&code=" + code;
        HttpsURLConnection conn = VpnUtils.openApiConnection(8000, context, path, "GET");
        if (conn.getResponseCode() != 200) {
            conn.disconnect();
            return;
        }

        String body;
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();

            byte[] chunk = new byte[4096];
            int n;
            // Reading stops at end of stream or once the buffer holds at least 256 KiB. Because
            // the check comes before each write, the body can exceed that limit by up to one
            // 4096-byte chunk.
            while ((n = in.read(chunk)) > 0 && buf.size() < 256 * 1024) {
                buf.write(chunk, 0, n);
            }
            body = buf.toString("UTF-8");
        }

        JSONObject root = new JSONObject(body);
        long latest = root.optLong("latest", since);
        JSONArray arr = root.optJSONArray("messages");
        long newest = since;
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject m = arr.getJSONObject(i);
                long id = m.getLong("id");
                // Messages at or below the cursor were already delivered and are skipped, so
                // repeats from the server create no duplicate entries or notifications.
                if (id <= since) {
                    continue;
                }
                String title = m.optString("title", "");
                String msgBody = m.optString("body", "");
                long ts = m.optLong("ts", System.currentTimeMillis() / 1000);
                InboxStore.addItem(context, id, title, msgBody, ts);
                showNotification((int) id, context, title, msgBody);
                newest = Math.max(newest, id);
            }
        }
        // On the first sync the cursor jumps to the server's latest value. After that it only
        // moves forward: with since 40 and ids 41 and 45 it stores 45, and a batch of only older
        // ids keeps 40.
        sp.edit().putLong("since", since < 0 ? latest : Math.max(newest, since)).apply();
    }

    public static void showNotification(int id, Context context, String title, String body) {
        Context app = LocaleHelper.getLocalizedContext(context);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        if (nm.getNotificationChannel("news") == null) {
            NotificationChannel ch = new NotificationChannel(
                    "news", app.getString(R.string.channel_news), NotificationManager.IMPORTANCE_HIGH);
            ch.setDescription(app.getString(R.string.channel_news_desc));
            nm.createNotificationChannel(ch);
        }
        Intent open = new Intent(app, InboxActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code id + 100 and notification id 1000 + id give each message its own pending
        // intent and notification slot, so a new message does not replace an earlier one.
        PendingIntent pi = PendingIntent.getActivity(app, id + 100, open, PendingIntent.FLAG_IMMUTABLE);
        String shown = title.isEmpty() ? app.getString(R.string.app_name) : title;
        nm.notify(1000 + id, new Notification.Builder(app, "news")
                .setSmallIcon(R.drawable.ic_stat_shield)
                .setColor(0xFF22D3EE)
                .setContentTitle(shown)
                .setContentText(body)
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build());
    }
}

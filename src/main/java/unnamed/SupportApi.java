/*
 * Mirrors the support endpoint's state in the "support" shared preferences. fetchSupport downloads
 * it as JSON, saves it, and wakes the main screen through the listener when show, online or unread
 * change; loadState reads the saved values back. checkNewMessages uses fetchSupport to notify
 * about new admin messages, and sendMessage posts a user message with device and connection
 * details. The network methods block on I/O.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.vellenor.vpn.MainActivity;
import com.vellenor.vpn.PhantomVpnService;
import com.vellenor.vpn.SupportActivity;
import com.sulitvpn.app.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/** live support client: fetch support state, send chat messages, poll for new admin messages */
public abstract class SupportApi {

    /**
     * Read into a local before use, so a concurrent clear to null cannot land between the null
     * check and the call.
     */
    public static volatile ActivityHolder listener;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Reads preferences only, with no network call; missing keys give false, 0 and empty strings,
     * so before any fetch the state is hidden, offline and has 0 unread.
     */
    public static SupportState loadState(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("support", Context.MODE_PRIVATE);
        final SupportState s = new SupportState();
        s.welcome = "";
        s.away = "";
        s.show = prefs.getBoolean("show", false);
        s.online = prefs.getBoolean("online", false);
        s.unread = prefs.getInt("unread", 0);
        s.nextOpen = prefs.getLong("next_open", 0L);
        s.welcome = prefs.getString("welcome", "");
        s.away = prefs.getString("away", "");
        return s;
    }

    /** poll admin msgs since seen; notify unread (unless chat open) */
    public static void checkNewMessages(final Context context) {
        // Any failure is swallowed. notified_admin is kept apart from last_admin, which
        // fetchSupport overwrites on every call, so it records only what a poll has already
        // handled.
        try {
            final SharedPreferences prefs = context.getSharedPreferences("support", Context.MODE_PRIVATE);
            final long seen = prefs.getLong("notified_admin", 0L);
            final JSONObject o = fetchSupport(context, seen, false);
            final long latest = o.optLong("last_admin");
            if (latest > seen) {
                // Advanced before the notify decision, so a message skipped while the chat screen
                // is resumed is never announced later. Example: seen 100, last_admin 120 stores
                // 120; a later reply of 120 does nothing.
                prefs.edit().putLong("notified_admin", latest).apply();
                if (o.optInt("unread") != 0 && !SupportActivity.isResumed) {
                    String text = "";
                    final JSONArray arr = o.optJSONArray("messages");
                    if (arr != null)
                        for (int i = 0; i < arr.length(); i++) {
                            final JSONObject m = arr.getJSONObject(i);
                            // Keeps the last "a" message in array order; a:"hi", u:"ok", a:"bye"
                            // gives "bye", and none gives empty text.
                            if ("a".equals(m.optString("from")))
                                text = m.optString("text");
                        }
                    showNewsNotification(context, text);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static JSONObject fetchSupport(final Context context,
            final long after, final boolean markSeen) throws Exception {
        final String path = "/api/v1/support?id="
                + URLEncoder.encode(InstallId.getInstallId(context), "UTF-8")
                + "&after=" + after + (markSeen ? "&seen=1" : "") + "&lang=";
        String lang = "en";
        try {
            lang = LocaleHelper.getLocalizedContext(context).getResources().getConfiguration().getLocales().get(0).getLanguage();
        } catch (final Exception ignored) {
        }
        final HttpsURLConnection c = VpnUtils.openApiConnection(8000, context, path + lang, "GET");
        final int code = c.getResponseCode();
        // Throwing here means no preferences are written and no listener fires.
        if (code != 200) {
            c.disconnect();
            throw new Exception(StringConcat.concatWithInt("support: HTTP ", code));
        }
        final InputStream in = c.getInputStream();
        final JSONObject o;
        try (in) {
            final ByteArrayOutputStream buf = new ByteArrayOutputStream();
            final byte[] tmp = new byte[4096];
            int read;
            // The cap is checked before each write, so the body can reach 528383 bytes; a cut-off
            // body then fails to parse.
            while ((read = in.read(tmp)) > 0 && buf.size() < 524288)
                buf.write(tmp, 0, read);
            o = new JSONObject(buf.toString("UTF-8"));
        }

        final SharedPreferences prefs = context.getSharedPreferences("support", Context.MODE_PRIVATE);
        // Taken before the edit below, since apply() updates the in-memory values at once and a
        // later read would see the new ones.
        final SupportState before = loadState(context);
        final boolean show = o.optBoolean("show");
        final boolean online = o.optBoolean("online");
        final int unread = o.optInt("unread");
        // Absent keys are stored as false, 0 or "", so a sparse reply resets fields instead of
        // keeping old values.
        prefs.edit()
                .putBoolean("show", show).putBoolean("online", online).putInt("unread", unread)
                .putLong("next_open", o.optLong("next_open"))
                .putLong("last_admin", o.optLong("last_admin"))
                .putString("welcome", o.optString("welcome", ""))
                .putString("away", o.optString("away", "")).apply();

        // A change in welcome, away, next_open or last_admin alone is saved without a refresh.
        if (before.show != show || before.online != online || before.unread != unread) {
            final ActivityHolder current = listener;
            if (current != null) {
                final MainActivity activity = current.activity;
                activity.runOnUiThread(new ActivityTask(activity, (byte) 8));
            }
        }
        return o;
    }

    public static void showNewsNotification(final Context ctx, final String text) {
        final Context app = LocaleHelper.getLocalizedContext(ctx);
        final NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The channel is created only when missing, so its name and description keep the language
        // in effect when it was first made.
        if (nm.getNotificationChannel("news") == null) {
            final NotificationChannel ch = new NotificationChannel("news",
                    app.getString(R.string.channel_news), NotificationManager.IMPORTANCE_HIGH);
            ch.setDescription(app.getString(R.string.channel_news_desc));
            nm.createNotificationChannel(ch);
        }
        final PendingIntent pi = PendingIntent.getActivity(app, 79,
                new Intent(app, SupportActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The fixed id 7800 makes each new notice replace the previous one instead of stacking.
        nm.notify(7800, new Notification.Builder(app, "news")
                .setSmallIcon(R.drawable.ic_stat_shield).setColor(0xFF22D3EE)
                .setContentTitle(app.getString(R.string.support_notif_title))
                .setContentText(text).setStyle(new Notification.BigTextStyle().bigText(text))
                .setAutoCancel(true).setContentIntent(pi).build());
    }

    /** send a message to live support; returns the reply payload */
    public static JSONObject sendMessage(final Context context, final String text)
            throws Exception {
        final JSONObject body = new JSONObject()
                .put("id", InstallId.getInstallId(context))
                .put("text", text)
                .put("v", "2.0.5")
                .put("code", String.valueOf(45))
                .put("model", (Build.MANUFACTURER + " " + Build.MODEL).trim())
                .put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        String lang = "en";
        try {
            lang = LocaleHelper.getLocalizedContext(context).getResources().getConfiguration().getLocales().get(0).getLanguage();
        } catch (final Exception ignored) {
        }
        // The server name is sent as an empty string when the VPN service has none.
        body.put("lang", lang)
                .put("server", PhantomVpnService.serverName == null ? "" : PhantomVpnService.serverName)
                .put("state", String.valueOf(PhantomVpnService.state));

        final HttpsURLConnection c = VpnUtils.openApiConnection(10000, context,
                "/api/v1/support", "POST");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        final int code = c.getResponseCode();
        // 403 maps to SecurityException, so callers can tell support being switched off apart from
        // other HTTP failures.
        if (code == 403) {
            c.disconnect();
            throw new SecurityException("support off");
        }
        if (code != 200) {
            c.disconnect();
            throw new Exception(StringConcat.concatWithInt("HTTP ", code));
        }
        final InputStream in = c.getInputStream();
        try (in) {
            final ByteArrayOutputStream buf = new ByteArrayOutputStream();
            final byte[] tmp = new byte[2048];
            int read;
            // Same loop as fetchSupport with a 16384-byte cap, so a reply may reach 18431 bytes
            // before reading stops.
            while ((read = in.read(tmp)) > 0 && buf.size() < 16384)
                buf.write(tmp, 0, read);
            return new JSONObject(buf.toString("UTF-8"));
        }
    }
}

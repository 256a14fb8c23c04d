/*
 * Keeps this install's subscription state, either loaded from a cached JSON copy in the "account"
 * preferences or fetched from the API by redeem and fetch. Each network call reads the body with
 * readBody, stores the raw JSON and notifies any registered screen through save, then builds the
 * object with parse. fromCache instead recomputes time remaining from the device clock.
 * remindIfExpiring uses that cached state to post a single notification per expiry time for trials
 * with a day or less left.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.vellenor.vpn.MainActivity;
import com.sulitvpn.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Account {

    /**
     * When set, save posts a UiAction with code 3 to this holder's activity on its UI thread;
     * volatile so a holder set on one thread is seen by others.
     */
    public static volatile ActivityHolder listener;

    /**
     * loaded is true only for objects built by parse; a plain new Account(), which is returned for
     * a missing or unreadable cache, leaves every flag false, every number 0 and plan empty.
     */
    public boolean loaded, active, trial, movedOut;
    public long expiresAt, secondsLeft;

    public int daysLeft;
    public String plan = "";
    public JSONArray history = new JSONArray();


    public static Account fromCache(Context ctx) {
        String s = ctx.getSharedPreferences("account", Context.MODE_PRIVATE).getString("json", null);
        if (s == null) return new Account();
        try {
            Account account = parse(new JSONObject(s));
            // The cached active and seconds_left values are overwritten from the local clock, so a
            // stale cache still reports the correct time remaining.
            long now = System.currentTimeMillis() / 1000L;
            account.secondsLeft = Math.max(0L, account.expiresAt - now);
            account.active = account.secondsLeft > 0;
            // Rounds partial days up: 3600 seconds gives (3600+86399)/86400 = 1, 86401 seconds
            // gives 2, and 0 gives 0.
            account.daysLeft = (int) ((account.secondsLeft + 86399L) / 86400L);
            return account;
        } catch (Exception e) {
            // Corrupt cached JSON is treated like no cache: the result is unloaded.
            return new Account();
        }
    }



    public static Account redeem(Context ctx, String code, boolean move) throws Exception {
        HttpsURLConnection conn = VpnUtils.openApiConnection(8000, ctx, "/api/v1/redeem", "POST");
        JSONObject req = new JSONObject().put("id", InstallId.getInstallId(ctx)).put("code", code);
        // The move key is sent only when true, so a plain redeem carries just id and code.
        if (move) req.put("move", true);
        byte[] body = req.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        try (OutputStream os = conn.getOutputStream()) { os.write(body); }

        // The body is read before checking the status because readBody picks the error stream for
        // codes of 400 and above, and the JSON decides which exception to throw.
        String resp = readBody(conn);
        JSONObject j = new JSONObject(resp);
        // A 409 with a move object becomes a MoveNeededException carrying that offer. Other non-200
        // replies surface the server's error text.
        if (conn.getResponseCode() == 409 && j.optJSONObject("move") != null)
            throw new MoveNeededException(j.optJSONObject("move"));
        if (conn.getResponseCode() != 200)
            throw new Exception(j.optString("error", "HTTP " + conn.getResponseCode()));

        // Saving before parsing refreshes the cache and the listener's screen with the server's
        // reply.
        save(ctx, j);
        return parse(j);
    }
    
    
    public static Account fetch(Context ctx) throws Exception {
        // The install id is URL-encoded because it travels in the query string.
        HttpsURLConnection conn = VpnUtils.openApiConnection(8000, ctx, "/api/v1/account?id=" + URLEncoder.encode(InstallId.getInstallId(ctx), "UTF-8"), "GET");
        String resp = readBody(conn);
        // Receives the connection and body before the status check, so a non-200 reply passes
        // through it before the exception below.
        VpnApi.handleUnauthorized(ctx, conn, resp);
        if (conn.getResponseCode() != 200)
            throw new Exception(new JSONObject(resp).optString("error", "HTTP " + conn.getResponseCode()));

        JSONObject j = new JSONObject(resp);
        save(ctx, j);
        return parse(j);
    }



    /**
     * Any failure while reading the cache or posting the notification is swallowed, so callers
     * never see an exception.
     */
    public static void remindIfExpiring(Context ctx) {
        try {
            Account account = fromCache(ctx);
            // Continues only for a loaded, active trial with at most 86400 seconds, one day,
            // remaining.
            if (!account.loaded || !account.trial || !account.active || account.secondsLeft > 86400L) return;
            android.content.SharedPreferences p = ctx.getSharedPreferences("account", Context.MODE_PRIVATE);
            // reminded_exp holds the expiry already announced; a renewed trial with a new
            // expiresAt can be reminded again.
            if (p.getLong("reminded_exp", 0) == account.expiresAt) return;
            // Recorded before posting, so a later failure in this block does not lead to a repeat
            // reminder.
            p.edit().putLong("reminded_exp", account.expiresAt).apply();
            Context c = LocaleHelper.getLocalizedContext(ctx);
            android.app.NotificationManager nm = c.getSystemService(android.app.NotificationManager.class);
            // The channel is created only when missing.
            if (nm.getNotificationChannel("news") == null)
                nm.createNotificationChannel(new android.app.NotificationChannel("news", c.getString(R.string.channel_news), android.app.NotificationManager.IMPORTANCE_HIGH));
            // Tapping opens MainActivity with extra tab set to 1, reusing an existing instance
            // because of CLEAR_TOP.
            android.app.PendingIntent pi = android.app.PendingIntent.getActivity(c, 78,
                    new Intent(c, MainActivity.class).putExtra("tab", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP),
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
            nm.notify(7802, new android.app.Notification.Builder(c, "news")
                    .setSmallIcon(R.drawable.ic_stat_shield).setColor(0xFFFBBF24)
                    .setContentTitle(c.getString(R.string.remind_title))
                    .setContentText(c.getString(R.string.remind_msg))
                    .setStyle(new android.app.Notification.BigTextStyle().bigText(c.getString(R.string.remind_msg)))
                    .setAutoCancel(true).setContentIntent(pi).build());
        } catch (Exception ignored) {}
    }


    /**
     * Missing keys fall back to false, 0 or "". secondsLeft prefers the server's seconds_left,
     * otherwise expires minus the server's now (local clock if absent), floored at 0: expires 1000
     * and now 400 give 600. daysLeft comes only from days_left.
     */
    public static Account parse(JSONObject j) {
        Account account = new Account();
        account.loaded = true;
        account.active = j.optBoolean("active");
        account.trial = j.optBoolean("trial");
        account.movedOut = j.optBoolean("moved_out");
        account.expiresAt = j.optLong("expires");
        long now = j.optLong("now", System.currentTimeMillis() / 1000L);
        account.secondsLeft = j.optLong("seconds_left", Math.max(0L, account.expiresAt - now));
        account.daysLeft = j.optInt("days_left");
        account.plan = j.optString("plan", "");
        JSONArray h = j.optJSONArray("history");
        if (h != null) account.history = h;
        account.moveOffer = j.optJSONObject("move_offer");
        return account;
    }
    /**
     * Taken from move_offer by parse; null when the reply has none.
     */
    public JSONObject moveOffer;

    public static void save(Context ctx, JSONObject j) {
        ctx.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("json", j.toString()).apply();
        ActivityHolder l = listener;
        // The holder is read once into a local so a concurrent reset of listener cannot cause a
        // null dereference between the check and the use.
        if (l != null) { MainActivity m = l.activity; m.runOnUiThread(new UiAction(m, (byte) 3)); }
    }

    // Reads the response (or error) body, stopping once 256 KiB have been collected
    public static String readBody(HttpsURLConnection conn) throws IOException {
        java.io.InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        // Returning "{}" lets callers build a JSONObject and fall back to their "HTTP <code>"
        // message.
        if (in == null) return "{}";
        try (in) {
            // Because the size is checked before each write, the result can exceed 262144 bytes by
            // up to 4095.
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0 && bo.size() < 262144) bo.write(buf, 0, n);
            return bo.toString("UTF-8");
        }
    }
}

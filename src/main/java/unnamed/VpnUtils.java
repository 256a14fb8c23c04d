package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.vellenor.vpn.ConsentActivity;
import com.vellenor.vpn.MainActivity;
import com.vellenor.vpn.UpdateReceiver;
import com.sulitvpn.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public abstract class VpnUtils {
    public static volatile long rxRate;
    public static volatile long txRate;
    public static volatile long rxTotal;
    public static volatile long txTotal;
    public static long lastRxBytes = -1L;
    public static long lastTxBytes = -1L;
    public static long lastSampleNanos;
    public static long rxSinceSave;
    public static long txSinceSave;
    public static String usageDay;
    public static int sampleCount;
    public static boolean enabled;
    public static int state;
    public static Boolean watchDevice;
    public static Boolean cnGoogleDevice;
    public static Boolean cachedFeatureFlag;
    public static Boolean cachedExtraFeatureFlag;
    public static volatile ActivityHolder activityHolder;
    public static volatile Intent installConfirmIntent;
    public static Context applicationContext;
    public static final Object usageLock = new Object();
    public static final ApiFeature savePasswordFeature;
    public static final ApiFeature signInIntentFeature;
    public static final ApiFeature[] credentialFeatures;
    public static final Object featureLock;

    static {
        ApiFeature[] features = new ApiFeature[8];
        features[0] = new ApiFeature(9L, "auth_api_credentials_begin_sign_in");
        features[1] = new ApiFeature(2L, "auth_api_credentials_sign_out");
        features[2] = new ApiFeature(1L, "auth_api_credentials_authorize");
        features[3] = new ApiFeature(1L, "auth_api_credentials_revoke_access");
        savePasswordFeature = new ApiFeature(4L, "auth_api_credentials_save_password");
        signInIntentFeature = new ApiFeature(6L, "auth_api_credentials_get_sign_in_intent");
        ApiFeature accountLinkingFeature = new ApiFeature(3L, "auth_api_credentials_save_account_linking_token");
        ApiFeature phoneHintFeature = new ApiFeature(3L, "auth_api_credentials_get_phone_number_hint_intent");
        features[4] = savePasswordFeature;
        features[5] = signInIntentFeature;
        features[6] = accountLinkingFeature;
        features[7] = phoneHintFeature;
        credentialFeatures = features;
        featureLock = new Object();
    }

    public VpnUtils() {}

    public VpnUtils(int ignored) {}

    public static String formatBytesPerSecond(long bytesPerSecond) {
        if (bytesPerSecond < 1024) return bytesPerSecond + " B/s";
        return formatBytes(bytesPerSecond) + "/s";
    }

    public static String escapeBytes(ByteArrayView byteString) {
        StringBuilder out = new StringBuilder(byteString.size());

        for (int i = 0; i < byteString.size(); ++i) {
            byte aByte = byteString.byteAt(i);
            switch (aByte) {
                case '\"':
                    out.append("\\\"");
                    break;
                case '\'':
                    out.append("\\'");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\u0007':
                    out.append("\\a");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\u000b':
                    out.append("\\v");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                default:
                    if (aByte >= 32 && aByte <= 126) {
                        out.append((char)aByte);
                    } else {
                        out.append('\\');
                        out.append((char)((aByte >>> 6 & 3) + 48));
                        out.append((char)((aByte >>> 3 & 7) + 48));
                        out.append((char)((aByte & 7) + 48));
                    }
            }
        }

        return out.toString();
    }

    public static <K, V> void checkEntry(K k, V v) {
        if (k == null) {
            throw new NullPointerException("null key in entry: null=" + v);
        } else if (v == null) {
            throw new NullPointerException("null value in entry: " + k + "=null");
        }
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    public static String formatBytes(long bytes) {
        if (bytes < 1024) return bytes + " B";
        double value = bytes;
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = -1;
        do {
            value /= 1024.0;
            unit++;
        } while (value >= 1024.0 && unit < units.length - 1);
        return String.format(Locale.US, value >= 100 ? "%.0f %s" : value >= 10 ? "%.1f %s" : "%.2f %s", value, units[unit]);
    }

    public static UpdateInfo checkForUpdate(Context context) throws Exception {
        Context appContext = context.getApplicationContext();
        applicationContext = appContext;
        HttpsURLConnection connection = openApiConnection(8000, appContext, "/api/v1/update?code=45", "GET");
        if (connection.getResponseCode() != 200) throw new Exception("update check: HTTP " + connection.getResponseCode());

        String bodyText;
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0 && bos.size() < 65536) bos.write(buf, 0, n);
            bodyText = bos.toString("UTF-8");
        }

        JSONObject json = new JSONObject(bodyText);
        UpdateInfo info = null;
        if (json.optBoolean("available")) {
            info = new UpdateInfo();
            info.versionCode = json.getInt("code");
            info.size = json.getLong("size");
            info.versionName = json.optString("name", "");
            info.notes = json.optString("notes", "");
            info.sha256 = json.getString("sha256").toLowerCase();
            info.force = json.optBoolean("force");
        }
        context.getSharedPreferences("update", Context.MODE_PRIVATE)
                .edit().putInt("force_below", info != null && info.force ? info.versionCode : 0).apply();
        return info;
    }

    public static void checkArgument(String message, boolean expression) {
        if (!expression) Assertions.failArgument(message);
    }

    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static void checkOnLooperThread(Handler handler) {
        Looper myLooper = Looper.myLooper();
        if (myLooper != handler.getLooper()) {
            String currentThread = myLooper != null ? myLooper.getThread().getName() : "null current looper";
            throw new IllegalStateException("Must be called on " + handler.getLooper().getThread().getName() + " thread, but got " + currentThread + ".");
        }
    }

    public static void notifyUpdateAvailable(Context context) {
        try {
            UpdateInfo info = checkForUpdate(context);
            SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
            if (info == null || !info.force || prefs.getInt("notified_code", 0) == info.versionCode) return;
            prefs.edit().putInt("notified_code", info.versionCode).apply();

            Context localized = LocaleHelper.getLocalizedContext(context);
            NotificationManager notificationManager = localized.getSystemService(NotificationManager.class);
            if (notificationManager.getNotificationChannel("news") == null) {
                notificationManager.createNotificationChannel(new NotificationChannel("news", localized.getString(R.string.channel_news), NotificationManager.IMPORTANCE_HIGH));
            }

            Intent intent = new Intent(localized, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(localized, 77, intent, PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification.Builder(localized, "news")
                    .setSmallIcon(R.drawable.ic_stat_shield).setColor(0xFF22D3EE)
                    .setContentTitle(localized.getString(R.string.update_required))
                    .setContentText(localized.getString(R.string.update_version, info.versionName, Formatter.formatShortFileSize(localized, info.size)))
                    .setAutoCancel(true).setContentIntent(contentIntent).build();
            notificationManager.notify(7700, notification);
        } catch (Exception ignored) {
        }
    }

    public static void checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            Assertions.failArgument("Given String is empty or null");
        }
    }

    public static void checkNotNull(Object object) {
        if (object == null) throw new NullPointerException("null reference");
    }

    public static void checkNotNullWithMessage(Object object, String message) {
        if (object == null) throw new NullPointerException(message);
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) Assertions.failState(message);
    }

    /** Open an HTTPS connection through the first tunnel that works. */
    public static HttpsURLConnection openApiConnection(final int timeout,
                                                final Context context, final String path, final String method) throws IOException {
        if (!ConsentActivity.isConsentAccepted(context)) {
            throw new IOException("privacy consent not given yet");
        }

        ArrayList<ApiPanel> panels = ApiTunnelManager.loadTunnels(context);
        if (panels.isEmpty()) throw new IOException("no panel known");

        String failedGoodHost = "";
        IOException lastApiError = null;

        // try the last known good tunnel first
        if (ApiTunnelManager.isGoodTunnel(context, panels)) {
            try {
                return openConnectionVia(context, panels, panels.get(0), path, timeout, method, 6000);
            } catch (IOException e) {
                lastApiError = e;
                failedGoodHost = panels.get(0).key();
            }
        }

        // otherwise probe the tunnels group by group and remember the winner
        ApiPanel best;
        synchronized (usageLock) {
            panels = ApiTunnelManager.loadTunnels(context);
            best = null;

            if (ApiTunnelManager.isGoodTunnel(context, panels) && !panels.get(0).key().equals(failedGoodHost)) {
                best = panels.get(0);
            } else {
                // no known good tunnel, or it carried the failed request: score everything
                ArrayList<ApiPanel> preferred = new ArrayList<>();
                ArrayList<ApiPanel> fallback = new ArrayList<>();
                ArrayList<ApiPanel> last = new ArrayList<>();
                for (ApiPanel t : panels) {
                    if (t.lastResort) last.add(t);
                    else if (t.fallback) fallback.add(t);
                    else preferred.add(t);
                }
                if (!preferred.isEmpty()) best = pickFastestPanel(context, panels, preferred);
                if (best == null && !fallback.isEmpty()) best = pickFastestPanel(context, panels, fallback);
                if (best == null && !last.isEmpty()) best = pickFastestPanel(context, panels, last);
                if (best != null) {
                    SharedPreferences prefs = context.getSharedPreferences("api_tunnels", Context.MODE_PRIVATE);
                    if (!best.key().equals(prefs.getString("good", ""))) {
                        prefs.edit().putString("good", best.key()).putLong("good_ts", System.currentTimeMillis()).apply();
                    }
                }
            }
        }

        if (best == null) throw lastApiError != null ? lastApiError
                : new IOException("no panel reachable");
        return openConnectionVia(context, panels, best, path, timeout, method, 10000);
    }

    public static String formatDateKey(Calendar day) {
        return String.format(Locale.US, "%04d%02d%02d", day.get(Calendar.YEAR),
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    public static <T extends ParcelableObject> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        checkNotNull(creator);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        T t = creator.createFromParcel(parcel);
        parcel.recycle();
        return t;
    }

    public static void installUpdate(Context context, UpdateInfo info, ActivityHolder state) throws Exception {
        Context appContext = context.getApplicationContext();
        applicationContext = appContext;
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(context.getPackageName());
        params.setSize(info.size);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) SessionParamsHelper.apply(params);
        int id = installer.createSession(params);
        PackageInstaller.Session session = installer.openSession(id);
        try {
            HttpsURLConnection connection = openApiConnection(30000, applicationContext, "/api/v1/apk", "GET");
            if (connection.getResponseCode() != 200) throw new Exception("download: HTTP " + connection.getResponseCode());

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            long done = 0, lastUi = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = session.openWrite("base.apk", 0, info.size)) {
                byte[] buf = new byte[65536];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    digest.update(buf, 0, n);
                    done += n;
                    if (done > info.size) throw new Exception("download larger than expected");
                    long now = System.currentTimeMillis();
                    if (now - lastUi > 120) {
                        lastUi = now;
                        state.activity.runOnUiThread(new ProgressRunnable(state.activity, done, info.size));
                    }
                    ApiTunnelManager.lastUsed = System.currentTimeMillis();
                }
                session.fsync(out);
            }
            state.activity.runOnUiThread(new ProgressRunnable(state.activity, done, info.size));
            if (done != info.size) throw new Exception("download incomplete");

            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            if (!hex.toString().equals(info.sha256)) throw new Exception("file check failed (SHA-256)");

            context.getSharedPreferences("update", Context.MODE_PRIVATE).edit().putInt("pending_code", info.versionCode).putString("pending_notes", info.notes).apply();

            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags |= PendingIntent.FLAG_MUTABLE;
            Intent callback = new Intent(context, UpdateReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, id, callback, flags);
            session.commit(pi.getIntentSender());
        } catch (Throwable e) {
            try {
                session.abandon();
            } catch (Exception ignored) {
            }
            throw e;
        } finally {
            session.close();
        }
    }

    public static boolean fetchPlans(Context context) throws Exception {
        String countryCode = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                countryCode = tm.getSimCountryIso();
                if (countryCode == null || countryCode.length() != 2) countryCode = tm.getNetworkCountryIso();
            }
        } catch (Exception ignored) {
        }
        if (countryCode == null || countryCode.length() != 2) {
            countryCode = Locale.getDefault().getCountry();
        }
        countryCode = countryCode == null ? "" : countryCode.trim().toUpperCase(Locale.ROOT);
        if (!countryCode.matches("[A-Z]{2}")) countryCode = "";

        HttpsURLConnection connection = openApiConnection(8000, context, "/api/v1/plans" + (countryCode.isEmpty() ? "" : "?cc=" + countryCode), "GET");
        String response = Account.readBody(connection);
        if (connection.getResponseCode() != 200) throw new Exception("plans: HTTP " + connection.getResponseCode());

        String json = new JSONObject(response).optJSONArray("plans").toString();
        if (json.equals(context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("plans", ""))) return false;
        context.getSharedPreferences("store", Context.MODE_PRIVATE).edit().putString("plans", json).apply();
        return true;
    }

    public static synchronized void flushUsage(Context context) {
        sampleCount = 0;
        if (usageDay == null || rxSinceSave == 0 && txSinceSave == 0) return;
        SharedPreferences prefs = context.getSharedPreferences("usage", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("rx_" + usageDay, prefs.getLong("rx_" + usageDay, 0) + rxSinceSave)
                .putLong("tx_" + usageDay, prefs.getLong("tx_" + usageDay, 0) + txSinceSave);

        Calendar oldest = Calendar.getInstance();
        oldest.add(Calendar.DAY_OF_YEAR, -62);
        String oldestKeep = formatDateKey(oldest);

        for (String key : prefs.getAll().keySet()) {
            if ((key.length() == 11) && (key.substring(3).compareTo(oldestKeep) < 0))
                edit.remove(key);
        }
        edit.apply();
        txSinceSave = rxSinceSave = 0;
    }

    public static int findFreePort() {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        } catch (Exception e) {
            return 0;
        }
    }

    public static final Class boxedType(ClassHolder typeToken) {
        Class clazz = typeToken.getJClass();
        if (!clazz.isPrimitive()) return clazz;
        switch (clazz.getName()) {
            case "boolean":
                return Boolean.class;
            case "byte":
                return Byte.class;
            case "char":
                return Character.class;
            case "double":
                return Double.class;
            case "float":
                return Float.class;
            case "int":
                return Integer.class;
            case "long":
                return Long.class;
            case "short":
                return Short.class;
            case "void":
                return Void.class;
            default:
                return clazz;
        }
    }

    /** True when the stored force_below code is above this build's version code. */
    public static boolean isForceUpdateRequired(Context context) {
        return 45 < context.getSharedPreferences("update", Context.MODE_PRIVATE).getInt("force_below", 0);
    }

    /** Caches the watch feature flag; true on cn.google devices running Android 11 or later. */
    public static boolean isWatchDevice(Context context) {
        PackageManager pm = context.getPackageManager();
        if (watchDevice == null) watchDevice = pm.hasSystemFeature(PackageManager.FEATURE_WATCH);
        if (cnGoogleDevice == null)
            cnGoogleDevice = context.getPackageManager().hasSystemFeature("cn.google");
        return cnGoogleDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static HttpsURLConnection openConnectionVia(final Context context,
                                                        final ArrayList<ApiPanel> panels,
                                                        final ApiPanel panel, final String path,
                                                        final int timeout, final String method,
                                                        final int connectTimeout) throws IOException {
        try {
            int tunnelPort = ApiTunnelManager.getTunnelPort(context, panels, panel);
            String hostOrIp = panel.host;

            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", tunnelPort));
            String friendlyUrl = "https://" + (hostOrIp.contains(":") ? "[" + hostOrIp + "]" : hostOrIp) + ":2096";
            URL url = new URL(friendlyUrl + path);

            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection(proxy);
            SSLContext sslContext = VpnApi.createPinnedSslContext();
            conn.setSSLSocketFactory(sslContext.getSocketFactory());
            conn.setHostnameVerifier(new HostnameVerifierImpl());
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(timeout);
            conn.setRequestProperty("Authorization", "Bearer " + ObjectUtils.getApiToken());
            conn.setRequestProperty("User-Agent", "PhantomVPN/2.0.5");
            String accountToken = VpnApi.getToken(context);
            if (!accountToken.isEmpty()) {
                conn.setRequestProperty("X-Account", accountToken);
            }

            if ("POST".equals(method)) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
            }

            conn.connect();
            return conn;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public static ApiPanel pickFastestPanel(final Context context,
                                             final ArrayList<ApiPanel> panels,
                                             final ArrayList<ApiPanel> candidates) {
        int threads = Math.min(12, candidates.size());
        ExecutorService exec = Executors.newFixedThreadPool(threads);
        ExecutorCompletionService<ApiPanel> completion = new ExecutorCompletionService<>(exec);

        ApiPanel bestPanel = null;
        try {
            try {
                ApiTunnelManager.getTunnelPort(context, panels, candidates.get(0));
            } catch (IOException e) {
                return null;
            }
            for (ApiPanel t : candidates) {
                completion.submit(new PanelProbeTask(context, panels, t));
            }

            long deadline = System.currentTimeMillis() + 10000L;

            int errorCount = 0;
            while (errorCount < candidates.size()) {
                long timeLeft = deadline - System.currentTimeMillis();
                if (timeLeft <= 0) break;

                Future<ApiPanel> f = completion.poll(timeLeft, TimeUnit.MILLISECONDS);
                if (f == null) break;

                try {
                    ApiPanel winner = f.get();
                    bestPanel = winner;
                    Log.i("PhantomApi", "api via " + winner.host + " / " + winner.label);
                    return bestPanel;
                } catch (ExecutionException e) {
                    errorCount++;
                }
            }
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            exec.shutdownNow();
        }
    }

    public static synchronized void resetUsage(Context context) {
        txSinceSave = 0L;
        rxSinceSave = 0L;
        usageDay = null;
        sampleCount = 0;
        lastTxBytes = -1L;
        lastRxBytes = -1L;
        txTotal = 0L;
        rxTotal = 0L;
        context.getSharedPreferences("usage", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Samples this app's traffic counters and updates rates, totals and daily usage. */
    public static synchronized void updateTrafficStats(Context context) {
        int myUid = android.os.Process.myUid();
        long currentRx = TrafficStats.getUidRxBytes(myUid);
        long currentTx = TrafficStats.getUidTxBytes(myUid);
        long now = System.nanoTime();

        if (currentRx < 0 || currentTx < 0 || lastRxBytes < 0) {
            lastRxBytes = currentRx;
            lastTxBytes = currentTx;
            lastSampleNanos = now;
            return;
        }

        long rxDelta = Math.max(0, currentRx - lastRxBytes);
        long txDelta = Math.max(0, currentTx - lastTxBytes);
        double elapsedSeconds = Math.max(0.2, (now - lastSampleNanos) / 1_000_000_000.0);

        rxRate = Math.round(rxDelta / elapsedSeconds);
        txRate = Math.round(txDelta / elapsedSeconds);
        rxTotal += rxDelta;
        txTotal += txDelta;

        lastRxBytes = currentRx;
        lastTxBytes = currentTx;
        lastSampleNanos = now;

        String today = formatDateKey(Calendar.getInstance());
        if (usageDay != null && !usageDay.equals(today)) flushUsage(context);
        usageDay = today;
        rxSinceSave += rxDelta;
        txSinceSave += txDelta;

        if (++sampleCount >= 10) flushUsage(context);
    }

    public ServiceClient createClient(Context context, Looper looper,
                               ClientOptions clientSettings, Object options,
                               ConnectionCallbackHandler callbacks, ConnectionFailureHandler failedListener) {
        return buildClient(context, looper, clientSettings, options, (ClientCallbackAdapter) callbacks, (ClientCallbackAdapter) failedListener);
    }

    public ServiceClient buildClient(Context context, Looper looper,
                                 ClientOptions clientSettings, Object options,
                                 ClientCallbackAdapter callbacks, ClientCallbackAdapter failedListener) {
        throw new UnsupportedOperationException("buildClient must be implemented");
    }
}

/*
 * Gathers the app's shared helpers: calls to the HTTPS account and server API, caching of their
 * results in SharedPreferences, concurrent ping ranking of servers, Parcel writers, string
 * formatting and a permission-request contract. Sign-in stores a token in the login preferences;
 * fetchServers caches the raw server reply under servers and saves the account, panels and tunnels
 * it carries, while loadServers rebuilds the list from that cache without the network. A 401 whose
 * body says login true clears the stored session and runs the static logoutListener. Parcel fields
 * are framed either by pairing beginHeader with endHeader, which back-fills the length, or by
 * writeHeader when the size is known beforehand.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.common.api.Status;
import com.sulitvpn.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class VpnApi {
    public static volatile UnknownCredentialException unknownError;
    /**
     * Run by handleUnauthorized after the session is cleared; volatile so a value set on one
     * thread is seen by the network thread that reads it.
     */
    public static volatile ActivityTask logoutListener;
    /**
     * Starts at -1; pingServers overwrites it with the ping of the server ranked first, which is
     * -1 when that server's ping failed or timed out.
     */
    public static volatile int bestPingMs = -1;
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final ApiFeature CLIENT_TELEMETRY_FEATURE = new ApiFeature(1L, "CLIENT_TELEMETRY");
    public static final ApiFeature[] TELEMETRY_FEATURES = {VpnApi.CLIENT_TELEMETRY_FEATURE};
    public static final Object LOCK = new Object();

    public abstract View findViewById(int id);

    public abstract boolean isConnected();

    /**
     * Always throws; the trace is trimmed so it starts at the frame that called into this class.
     */
    public static void throwUninitializedPropertyAccess(String propertyName) {
        RuntimeException error = new PropertyNotInitializedException(
                "lateinit property " + propertyName + " has not been initialized");
        String className = VpnApi.class.getName();
        StackTraceElement[] stackTrace = error.getStackTrace();
        int length = stackTrace.length;
        // If no frame belongs to this class, last stays -1 and the whole trace is kept; otherwise
        // every frame up to the last frame of this class is dropped, including frames of other
        // classes before it.
        int last = -1;
        for (int i = 0; i < length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                last = i;
            }
        }
        // Drop this class's own frames from the reported trace
        error.setStackTrace(Arrays.copyOfRange(stackTrace, last + 1, length));
        throw error;
    }

    /**
     * An empty string means no token is stored; handleUnauthorized relies on that to tell a
     * signed-out user from an expired session.
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences("login", Context.MODE_PRIVATE)
            .getString("token", "");
    }

    /**
     * postJson throws on any non-200 status, so the saving steps below run only after the server
     * accepted the Google ID token.
     */
    public static void signInWithGoogle(Context context, String idToken) throws Exception {
        JSONObject body = new JSONObject()
            .put("id_token", idToken)
            .put("id", InstallId.getInstallId(context));
        JSONObject response = postJson(context, "/api/v1/auth/google", body);
        String token = response.optString("token");
        // optString yields an empty string for a missing key, so a 200 reply without a token fails
        // here instead of saving an empty token.
        if (token.isEmpty()) {
            throw new Exception("no token");
        }
        // Token and email are saved in one edit; a reply without an email stores an empty string.
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
            .putString("token", token)
            .putString("email", response.optString("email"))
            .apply();
        // Account data cached before this sign-in is discarded; fetchServers saves fresh account
        // data when its reply carries an account object.
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Same flow as signInWithGoogle, but the server checks an emailed code instead of a Google ID
     * token.
     */
    public static void verifyEmailCode(Context context, String email, String code) throws Exception {
        JSONObject body = new JSONObject()
            .put("email", email)
            .put("code", code)
            .put("id", InstallId.getInstallId(context));
        JSONObject response = postJson(context, "/api/v1/auth/verify", body);
        String token = response.optString("token");
        if (token.isEmpty()) {
            throw new Exception("no token");
        }
        // Unlike Google sign-in, a reply without an email falls back to the address the user
        // entered.
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
            .putString("token", token)
            .putString("email", response.optString("email", email))
            .apply();
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Like the other write helpers here, a null value writes nothing, not even a header, so the
     * field is absent; a non-null value is framed by beginHeader and endHeader.
     */
    public static void writeBundle(Parcel parcel, int id, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        parcel.writeBundle(bundle);
        endHeader(parcel, start);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] bytes) {
        if (bytes == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        parcel.writeByteArray(bytes);
        endHeader(parcel, start);
    }

    /**
     * The nested writeToParcel output becomes this field's body; when that object opens its own
     * header, as ServerRecord does, its frame closes inside this one.
     */
    public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags) {
        if (parcelable == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        endHeader(parcel, start);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        parcel.writeString(value);
        endHeader(parcel, start);
    }

    /**
     * Layout: the item count, then for each item either 0 for null or the item's byte length
     * followed by its data.
     */
    public static void writeTypedArray(Parcel parcel, int id, Parcelable[] parcelables, int flags) {
        if (parcelables == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        int length = parcelables.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            Parcelable parcelable = parcelables[i];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // Write a presence marker, then back-fill it with the item's size
                int markerPos = parcel.dataPosition();
                parcel.writeInt(1);
                int itemStart = parcel.dataPosition();
                parcelable.writeToParcel(parcel, flags);
                int itemEnd = parcel.dataPosition();
                // Example: marker at position 40 and item data from 44 to 64, so 20 replaces the 1
                // and the position returns to 64, keeping later writes from overwriting the item.
                parcel.setDataPosition(markerPos);
                parcel.writeInt(itemEnd - itemStart);
                parcel.setDataPosition(itemEnd);
            }
        }
        endHeader(parcel, start);
    }

    /**
     * Same layout as writeTypedArray, but every item is written with flags 0, and each element
     * must be Parcelable or the cast throws ClassCastException.
     */
    public static void writeTypedList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = beginHeader(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            Parcelable parcelable = (Parcelable) list.get(i);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // Write a presence marker, then back-fill it with the item's size
                int markerPos = parcel.dataPosition();
                parcel.writeInt(1);
                int itemStart = parcel.dataPosition();
                parcelable.writeToParcel(parcel, 0);
                int itemEnd = parcel.dataPosition();
                parcel.setDataPosition(markerPos);
                parcel.writeInt(itemEnd - itemStart);
                parcel.setDataPosition(itemEnd);
            }
        }
        endHeader(parcel, start);
    }

    /**
     * Writes the id with 0xffff in the high 16 bits, where writeHeader puts a byte size, then a
     * zero length slot; id 6 becomes 0xffff0006. The returned position, just past the slot, must
     * be passed unchanged to endHeader.
     */
    public static int beginHeader(Parcel parcel, int id) {
        parcel.writeInt(id | 0xffff0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Returns a new Bundle of Google ID sign-in options on each call: a server client ID, no
     * nonce, no hosted-domain filter and auto-select on.
     */
    public static final Bundle buildGoogleIdOptions() {
        Bundle bundle = new Bundle();
        bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID",
                "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_NONCE", null);
        bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_HOSTED_DOMAIN_FILTER", null);
        bundle.putBoolean("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_AUTO_SELECT_ENABLED", true);
        bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GOOGLE_ID_TOKEN_SUBTYPE",
                "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL");
        return bundle;
    }

    /**
     * Substitutes arguments for each literal %s in order: ("a %s b %s", 1) gives "a 1 b %s" and
     * ("x=%s", 1, 2) gives "x=1 [2]". The args array is overwritten with the string forms, which a
     * caller passing its own array will see.
     */
    public static String lenientFormat(String template, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            String text;
            if (arg == null) {
                text = "null";
            } else {
                try {
                    text = arg.toString();
                } catch (Exception e) {
                    String objectId = arg.getClass().getName() + "@"
                            + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for ".concat(objectId), e);
                    text = "<" + objectId + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = text;
        }
        StringBuilder builder = new StringBuilder(template.length() + args.length * 16);
        int argIndex = 0;
        int start = 0;
        while (argIndex < args.length) {
            // Only the two-character sequence %s is a placeholder; any other percent sign is
            // copied unchanged.
            int placeholder = template.indexOf("%s", start);
            if (placeholder == -1) {
                break;
            }
            builder.append(template, start, placeholder);
            builder.append(args[argIndex]);
            argIndex++;
            start = placeholder + 2;
        }
        builder.append(template, start, template.length());
        // Arguments without a placeholder are appended in brackets
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                builder.append(", ");
                builder.append(args[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Writes entries as key : value, joined by a comma, a newline and two spaces, with nothing
     * before the first or after the last; an empty iterator appends nothing. Each element must be
     * a Map.Entry or the cast throws.
     */
    public static final void appendEntries(StringBuilder builder, Iterator iterator, ValueFormatter formatter)
            throws IOException {
        Appendable out = builder;
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            out.append(ValueFormatter.format(entry.getKey()));
            out.append(" : ");
            out.append(ValueFormatter.format(entry.getValue()));
            while (iterator.hasNext()) {
                out.append(",\n  ");
                Map.Entry next = (Map.Entry) iterator.next();
                out.append(ValueFormatter.format(next.getKey()));
                out.append(" : ");
                out.append(ValueFormatter.format(next.getValue()));
            }
        }
    }

    /**
     * True only when the collection is sorted by a comparator equal to the given one: a SortedSet
     * with a null comparator counts as NaturalOrder.INSTANCE, a SortedCollection supplies its
     * field, and any other collection gives false. Null arguments throw NullPointerException.
     */
    public static boolean hasSameComparator(Comparator comparator, Collection collection) {
        Objects.requireNonNull(comparator);
        Objects.requireNonNull(collection);
        Comparator other;
        if (collection instanceof SortedSet) {
            other = ((SortedSet) collection).comparator();
            if (other == null) {
                other = NaturalOrder.INSTANCE;
            }
        } else {
            if (!(collection instanceof SortedCollection)) {
                return false;
            }
            other = ((SortedCollection) collection).comparator;
        }
        return comparator.equals(other);
    }

    /**
     * Sums the lengths first so the output is allocated once, then copies the segments in order:
     * {1, 2} and {3} give {1, 2, 3}. A null segment throws NullPointerException.
     */
    public static byte[] concatBytes(byte[]... segments) {
        int total = 0;
        for (byte[] s : segments) total += s.length;
        byte[] out = new byte[total];
        int pos = 0;
        for (byte[] s : segments) {
            System.arraycopy(s, 0, out, pos, s.length);
            pos += s.length;
        }
        return out;
    }

    /**
     * start - 4 is the slot beginHeader left: with start 100 and end 132, 32 is written at 96 and
     * writing resumes at 132. Nested frames must be closed innermost first.
     */
    public static void endHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /**
     * The shift binds tighter than the OR, so id 4 with size 8 becomes 0x00080004; the id must
     * stay below 65536 to keep it out of the size bits.
     */
    public static void writeHeader(Parcel parcel, int id, int size) {
        parcel.writeInt(id | size << 16);
    }

    /**
     * A null first value equals only null; otherwise first.equals decides.
     */
    public static boolean objectsEqual(Object first, Object second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    /** Returns the index of value, or the bitwise complement of its insertion point. */
    public static int binarySearch(int[] array, int size, int value) {
        // Only the first size elements are searched and they must be ascending; with duplicates
        // any matching index may come back. Example: {1, 3, 5}, size 3, value 4 ends with lo 2 and
        // returns ~2, which is -3.
        int hi = size - 1;
        int lo = 0;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even when lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                lo = mid + 1;
                continue;
            }
            // Reached only when midValue is not below value, so this test means equal.
            if (midValue <= value) {
                return mid;
            }
            hi = mid - 1;
        }
        return ~lo;
    }

    /**
     * A missing cache falls back to an empty server array, and any parse failure also gives an
     * empty list, so a corrupt cache looks like no servers rather than an error.
     */
    public static ArrayList loadServers(Context context) {
        String json = context.getSharedPreferences("servers", Context.MODE_PRIVATE)
                .getString("json", "{\"servers\":[]}");
        try {
            return parseServers(json);
        } catch (Exception ex) {
            return new ArrayList();
        }
    }

    /**
     * Login and account data are wiped whole, but only the cached server JSON is removed from
     * servers; the panels and api_tunnels caches are kept.
     */
    public static void clearSession(Context ctx) {
        ctx.getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().apply();
        ctx.getSharedPreferences("account", Context.MODE_PRIVATE).edit().clear().apply();
        ctx.getSharedPreferences("servers", Context.MODE_PRIVATE).edit().remove("json").apply();
    }

    /**
     * Returns true only when a token was stored, the status is 401 and the body is JSON with login
     * true; then the session is cleared, usage is reset if deleted is also true, and
     * logoutListener is run if set. Any exception, such as a non-JSON body, gives false.
     */
    public static boolean handleUnauthorized(Context ctx, HttpsURLConnection conn, String body) {
        try {
            if (getToken(ctx).isEmpty() || conn.getResponseCode() != 401) return false;
            JSONObject j = new JSONObject(body);
            if (!j.optBoolean("login")) return false;
            clearSession(ctx);
            if (j.optBoolean("deleted")) VpnUtils.resetUsage(ctx);
            ActivityTask lsn = logoutListener;
            if (lsn != null) lsn.run();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Fetches the server list for this install ID, then caches the reply and the account, panels
     * and tunnels it carries.
     */
    public static List fetchServers(Context ctx) throws Exception {
        String iid = java.net.URLEncoder.encode(InstallId.getInstallId(ctx), "UTF-8");
        HttpsURLConnection c = VpnUtils.openApiConnection(8000, ctx, "/api/v1/servers?id=" + iid, "GET");
        int code = c.getResponseCode();
        if (code != 200) {
            // The retry goes only one level deep: handleUnauthorized cleared the token, so a
            // second 401 makes it return false and the call ends in the generic HTTP error below.
            if (code == 401 && handleUnauthorized(ctx, c, Account.readBody(c))) {
                return fetchServers(ctx);
            }
            // A 402 refreshes the saved account from the error body and drops the cached server
            // list before reporting the expired message.
            if (code == 402) {
                JSONObject errBody = new JSONObject(Account.readBody(c));
                JSONObject acc = errBody.optJSONObject("account");
                if (acc != null) Account.save(ctx, acc);
                ctx.getSharedPreferences("servers", Context.MODE_PRIVATE).edit().remove("json").apply();
                throw new ApiException(ctx.getString(R.string.err_expired));
            }
            if (code == 503) {
                throw new ApiException(ctx.getString(R.string.err_busy));
            }
            // Any other status, including a 401 that handleUnauthorized declined, ends here.
            throw new Exception("server list: HTTP " + code);
        }
        String body;
        // Read the response, refusing bodies larger than 1 MiB
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, read);
                // The limit is checked after each 8192-byte chunk, so up to 1056768 bytes can be
                // buffered before the throw.
                if (buffer.size() > 1048576) {
                    throw new Exception("too large");
                }
            }
            body = buffer.toString("UTF-8");
        }
        // Parsing first means a malformed list throws before any cache is touched; the body is
        // then parsed again for the other sections.
        List<Server> result = parseServers(body);
        JSONObject json = new JSONObject(body);
        JSONObject acc = json.optJSONObject("account");
        if (acc != null) Account.save(ctx, acc);
        JSONArray panelsList = json.optJSONArray("panels");
        // Panels and tunnels are saved only when their arrays are present and non-empty, so a
        // reply without them keeps the previous lists.
        if (panelsList != null && panelsList.length() != 0) {
            ctx.getSharedPreferences("panels", Context.MODE_PRIVATE).edit().putString("list", panelsList.toString()).apply();
        }
        JSONArray apiTunnels = json.optJSONArray("tunnels");
        if (apiTunnels != null && apiTunnels.length() != 0) {
            ctx.getSharedPreferences("api_tunnels", Context.MODE_PRIVATE).edit().putString("list", apiTunnels.toString()).apply();
        }
        // The raw body is cached last, after every parse succeeded; loadServers reads it back.
        ctx.getSharedPreferences("servers", Context.MODE_PRIVATE).edit().putString("json", body).apply();
        return result;
    }

    public static String resultNotOkMessage(int resultCode) {
        return "activity with result code: " + resultCode + " indicating not RESULT_OK";
    }

    public static void dispatchLifecycle(List list, LifecycleOwner owner, LifecycleSource source,
            LifecycleTarget target) {
        if (list != null) {
            int last = list.size() - 1;
            if (last >= 0) {
                ((LifecycleEntry) list.get(last)).getClass();
                throw null;
            }
        }
    }

    /**
     * Only French is kept; every other language of the first locale of the localized context maps
     * to en.
     */
    public static String getLanguageCode(Context context) {
        String lang = LocaleHelper.getLocalizedContext(context).getResources().getConfiguration()
                .getLocales().get(0).getLanguage();
        return "fr".equals(lang) ? "fr" : "en";
    }

    /**
     * Throws JSONException when the servers array or any entry's link is missing, so no partial
     * list is returned; name defaults to Server, id and v6 to empty strings, and each alt's
     * address, sni and host to empty strings.
     */
    public static ArrayList parseServers(String json) throws JSONException {
        JSONArray array = new JSONObject(json).getJSONArray("servers");
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            String name = obj.optString("name", "Server");
            Server srv = new Server(name, obj.getString("link"));
            srv.id = obj.optString("id", "");
            srv.ipv6 = obj.optString("v6", "");
            JSONArray alts = obj.optJSONArray("alts");
            for (int ai = 0; alts != null && ai < alts.length(); ai++) {
                JSONObject ao = alts.getJSONObject(ai);
                String address = ao.optString("address");
                AltEndpoint altEndpoint = new AltEndpoint(
                        address,
                        ao.optString("sni"),
                        ao.optString("host"),
                        false);
                srv.alternates.add(altEndpoint);
            }
            list.add(srv);
        }
        return list;
    }

    public static SSLContext createPinnedSslContext()
            throws KeyManagementException, NoSuchAlgorithmException {
        // The system property phantom.api.pin, when set, replaces the built-in pin.
        String raw = System.getProperty("phantom.api.pin", "da175ebd303e9faceb234b89a3f7033749e7ec0b86084fd05f9fe6f6b8e69f59");
        // Colons are stripped and letters lowercased, so AB:CD and abcd give the same pin.
        final String expected = raw.replace(":", "").toLowerCase();
        TrustManager trustManager = new PinningTrustManager(expected);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Only the pinning trust manager is installed; the null key managers and random source
        // leave those to the platform defaults.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
        return sslContext;
    }

    /**
     * Sends body as UTF-8 JSON and returns the reply parsed as JSON; a non-JSON reply becomes an
     * empty object, and a non-200 status throws with the reply's error field or HTTP followed by
     * the code.
     */
    public static JSONObject postJson(Context ctx, String path, JSONObject body)
            throws Exception {
        HttpsURLConnection conn = VpnUtils.openApiConnection(25000, ctx, path, "POST");
        OutputStream os = conn.getOutputStream();
        try {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable th) {
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        os.close();
        // The body is read before the status check so that error replies can supply their message.
        String txt = Account.readBody(conn);
        JSONObject json = null;
        try { json = new JSONObject(txt); } catch (Exception ignored) {}
        if (json == null) json = new JSONObject();
        int code = conn.getResponseCode();
        if (code != 200) {
            String err = json.optString("error",
                "HTTP " + code);
            throw new Exception(err);
        }
        return json;
    }

    /**
     * A status.b of zero or less delivers result; a higher one completes with
     * ResolvableStatusException when status.d is non-null, otherwise with StatusApiException.
     */
    public static void setResultOrApiException(Status status, Parcelable result, TaskCompletion completion) {
        if (status.b <= 0) {
            completion.setResult(result);
            return;
        }
        completion.setException(status.d != null
                ? new ResolvableStatusException(status) : new StatusApiException(status));
    }

    /**
     * Pings all servers on up to 8 threads and returns a new list in the order PingComparator
     * gives; an empty input is returned as it is.
     */
    public static java.util.List pingServers(java.util.List servers) {
        if (servers.isEmpty()) return servers;
        ExecutorService pool = Executors
                .newFixedThreadPool(Math.min(8, servers.size()));
        try {
            java.util.List<Future<?>> futures = new ArrayList<>();
            for (Server srv : (java.util.List<Server>) servers) {
                futures.add(pool.submit(new PingTask(srv)));
            }
            // Pairs of {server index, ping in ms or -1}
            java.util.List<int[]> rankings = new ArrayList<>();
            for (int i = 0; i < futures.size(); i++) {
                int ms;
                try {
                    // Each wait lasts up to 4500 ms from when it starts, so timeouts add up across
                    // servers; a timeout, failure or non-Integer result counts as -1.
                    ms = (Integer) futures.get(i).get(4500L, TimeUnit.MILLISECONDS);
                } catch (Exception ignored) {
                    ms = -1;
                }
                rankings.add(new int[]{i, ms});
            }
            Collections.sort(rankings, new PingComparator());
            java.util.List<Server> sorted = new ArrayList<>();
            for (int[] r : rankings) sorted.add((Server) servers.get(r[0]));
            bestPingMs = rankings.get(0)[1];
            return sorted;
        } finally {
            // shutdownNow interrupts pings still running after their wait ended, since their
            // results are no longer read.
            pool.shutdownNow();
        }
    }

    /**
     * input must be a String[] of permission names; any other type throws ClassCastException.
     */
    public Intent createIntent(Context context, Object input) {
        String[] permissions = (String[]) input;
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
    }

    public SyncResult getSynchronousResult(Context context, Object input) {
        return null;
    }

    /**
     * Pairs names and grant flags by position after dropping null names, stopping at the shorter
     * list: {CAMERA, RECORD_AUDIO} with {0, -1} gives CAMERA true and RECORD_AUDIO false.
     */
    public Object parseResult(int resultCode, Intent intent) {
        // A cancelled result or missing extras gives an empty map.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                ArrayList<Boolean> granted = new ArrayList<>(grantResults.length);
                for (int result : grantResults) {
                    granted.add(result == PackageManager.PERMISSION_GRANTED);
                }
                ArrayList<String> names = new ArrayList<>();
                for (String permission : permissions) {
                    if (permission != null) {
                        names.add(permission);
                    }
                }
                Iterator<String> nameIterator = names.iterator();
                Iterator<Boolean> grantIterator = granted.iterator();
                ArrayList pairs = new ArrayList<>(Math.min(names.size(), granted.size()));
                while (nameIterator.hasNext() && grantIterator.hasNext()) {
                    Object name = nameIterator.next();
                    Object grant = grantIterator.next();
                    pairs.add(new ValuePair(name, grant));
                }
                return MapBuilders.toMap(pairs);
            }
        }
        return EmptyMap.INSTANCE;
    }
}

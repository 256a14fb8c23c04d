/*
 * Builds an ordered list of API endpoints and runs one local proxy core that gives each endpoint a
 * loopback HTTP port. loadTunnels reads panels and then tunnels, moving the remembered good entry
 * to the front. getTunnelPort then starts the core with one inbound, outbound and routing rule per
 * distinct key and returns the requested entry's port. The core, ports and lastUsed are shared
 * statics. They are guarded by the class lock in getTunnelPort and in its idle watcher, which
 * stops the core after a minute without use.
 */
package unnamed;

import android.content.Context;

import com.sulitvpn.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import libv2ray.CoreController;
import libv2ray.Libv2ray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The API's panels and tunnels, and the local proxy core that carries API calls to them. */
public abstract class ApiTunnelManager {
    /** Time of the last API use; the core is stopped only after a minute without one. */
    public static volatile long lastUsed;
    /**
     * The last core started, or null before the first start; it is replaced each time
     * getTunnelPort rebuilds the configuration.
     */
    public static CoreController core;
    /** The running core's inbound port for each entry key. */
    public static final HashMap<String, Integer> ports = new HashMap<>();
    /**
     * Set after the first native setup, so later initCore calls return at once.
     */
    public static boolean envReady;

    public static synchronized void initCore(Context context) {
        if (envReady) return;
        Libv2ray.initCoreEnv(context.getFilesDir().getAbsolutePath());
        envReady = true;
    }

    /** Panels then tunnels (the stored lists, else the shipped file), the remembered good one first. */
    public static ArrayList<ApiPanel> loadTunnels(Context context) {
        ArrayList<ApiPanel> list = new ArrayList<>();
        // Each pair names the preferences file whose "list" entry overrides the shipped file, and
        // the key of the matching array in the shipped JSON.
        String[][] sources = {{"panels", "panels"}, {"api_tunnels", "tunnels"}};
        for (String[] source : sources) {
            // A bad entry ends its source's loop but keeps the entries added before it; the other
            // source is still read.
            try {
                String json = context.getSharedPreferences(source[0], Context.MODE_PRIVATE).getString("list", null);
                // A stored list wins even when it is empty; a missing shipped array adds nothing.
                JSONArray array = json != null ? new JSONArray(json) : shipped(context).optJSONArray(source[1]);
                for (int i = 0; array != null && i < array.length(); i++) list.add(new ApiPanel(array.getJSONObject(i)));
            } catch (Exception ignored) {
            }
        }
        String good = context.getSharedPreferences("api_tunnels", Context.MODE_PRIVATE).getString("good", "");
        // Only the first matching entry moves; with [A,B,C] and good C, the list becomes [C,A,B].
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).key().equals(good)) {
                list.add(0, list.remove(i));
                break;
            }
        }
        return list;
    }

    /**
     * Reads the raw resource fully in 4096-byte chunks and parses it as UTF-8 JSON;
     * try-with-resources closes the stream.
     */
    public static JSONObject shipped(Context context) throws Exception {
        try (InputStream in = context.getResources().openRawResource(R.raw.api_panels)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new JSONObject(out.toString("UTF-8"));
        }
    }

    public static boolean isGoodTunnel(Context context, ArrayList<ApiPanel> panels) {
        // True only when the list is non-empty and its first entry is the remembered good one.
        return !panels.isEmpty() && panels.get(0).key().equals(context.getSharedPreferences("api_tunnels", Context.MODE_PRIVATE).getString("good", ""));
    }

    /**
     * The entry's local HTTP proxy port on the API core, started when missing or stopped: one inbound
     * per entry, routed to its own outbound (direct for panels, the link for tunnels).
     */
    public static synchronized int getTunnelPort(Context context, ArrayList<ApiPanel> panels, ApiPanel panel) throws IOException {
        // Setting this on every call, including cache hits, keeps the idle watcher from stopping a
        // core that is in use.
        lastUsed = System.currentTimeMillis();
        if (core != null && core.isRunning()) {
            // A running core is reused only if it already has a port for this key; otherwise it is
            // rebuilt from the passed list.
            if (ports.containsKey(panel.key())) return ports.get(panel.key());
            core.stopLoop(); // the list changed since the core started
        }
        initCore(context);
        try {
            JSONArray inbounds = new JSONArray();
            JSONArray outbounds = new JSONArray();
            JSONArray rules = new JSONArray();
            // Every port is reassigned on a rebuild, so ports returned earlier no longer apply.
            ports.clear();
            for (int i = 0; i < panels.size(); i++) {
                ApiPanel p = panels.get(i);
                // A duplicate key gets no second inbound; tags still use the list position, so
                // they may skip numbers.
                if (ports.containsKey(p.key())) continue;
                ports.put(p.key(), VpnUtils.findFreePort());
                inbounds.put(inbound("in" + i, ports.get(p.key()), "http", null));
                // Entries without a link use a freedom outbound that connects directly; tunnels
                // parse their link with no alternate endpoint.
                outbounds.put(p.link.isEmpty() ? new JSONObject().put("tag", "out" + i).put("protocol", "freedom") : outbound("out" + i, p.link, null));
                // Binds in{i} to out{i}, so traffic entering an entry's port leaves through that
                // entry's own outbound.
                rules.put(new JSONObject().put("type", "field").put("inboundTag", new JSONArray().put("in" + i)).put("outboundTag", "out" + i));
            }
            core = Libv2ray.newCoreController(new CoreCallback((byte) 10));
            core.startLoop(new JSONObject().put("inbounds", inbounds)
                    .put("outbounds", outbounds).put("routing", new JSONObject().put("rules", rules)).toString());
        } catch (Exception e) {
            // Any failure to build or start, including a bad link, surfaces as an IOException that
            // carries the cause.
            throw new IOException("API core: " + e.getMessage(), e);
        }
        // Captured so the watcher only ever stops the core it was started with, never a later
        // replacement.
        final CoreController watched = core;
        Thread idleWatch = new Thread(() -> {
            try {
                while (watched.isRunning()) {
                    Thread.sleep(15000);
                    synchronized (ApiTunnelManager.class) {
                        // The stop runs under the class lock, so it cannot race a reuse in
                        // getTunnelPort; with last use at 0, the checks at about 15, 30, 45 and 60
                        // seconds see at most 60000 ms, so the stop comes at about 75 seconds.
                        if (System.currentTimeMillis() - lastUsed > 60000 && watched.isRunning()) watched.stopLoop();
                    }
                }
            } catch (InterruptedException ignored) {
            }
        }, "api-core-idle");
        // As a daemon, the watcher does not keep the process alive; its loop ends once its core
        // stops.
        idleWatch.setDaemon(true);
        idleWatch.start();
        // The requested entry must be in panels for its key to have a port.
        return ports.get(panel.key());
    }

    public static JSONObject inbound(String tag, int port, String protocol, JSONObject settings) throws JSONException {
        // Every inbound listens only on loopback; null settings becomes an empty object.
        return new JSONObject().put("tag", tag).put("listen", "127.0.0.1").put("port", port).put("protocol", protocol)
                .put("settings", settings != null ? settings : new JSONObject());
    }

    /**
     * An outbound for a link scheme://id@address:port?type=..&security=..&sni=..#name (vless, vmess,
     * trojan); alt, when given, replaces the address, the TLS name and the Host header.
     */
    public static JSONObject outbound(String tag, String link, AltEndpoint alt) throws Exception {
        URI uri = new URI(link);
        HashMap<String, String> q = new HashMap<>();
        // Values are URL-decoded; pairs without "=" or without a name are dropped, and a repeated
        // name keeps its last value.
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String scheme = uri.getScheme();
        // The decoded user-info is the id for vless and vmess and the password for other schemes.
        String id = URLDecoder.decode(uri.getRawUserInfo(), "UTF-8");
        // Brackets are stripped so IPv6 hosts are written bare.
        String address = uri.getHost().replace("[", "").replace("]", "");
        String sni = q.get("sni");
        String host = q.get("host");
        // With alt, the address is always replaced, but sni and host only by non-empty values.
        if (alt != null) {
            address = alt.address;
            if (!alt.sni.isEmpty()) sni = alt.sni;
            if (!alt.host.isEmpty()) host = alt.host;
        }
        JSONObject server = new JSONObject().put("address", address).put("port", uri.getPort());
        JSONObject settings;
        if (scheme.equals("vless") || scheme.equals("vmess")) {
            JSONObject user = new JSONObject().put("id", id).putOpt("flow", q.get("flow"));
            // vless users get encryption "none", and vmess users get security "auto".
            user.put(scheme.equals("vless") ? "encryption" : "security", scheme.equals("vless") ? "none" : "auto");
            settings = new JSONObject().put("vnext", new JSONArray().put(server.put("users", new JSONArray().put(user))));
        } else {
            settings = new JSONObject().put("servers", new JSONArray().put(server.put("password", id)));
        }
        // A missing type defaults to tcp, and a missing security defaults to none.
        String network = q.containsKey("type") ? q.get("type") : "tcp";
        String security = q.containsKey("security") ? q.get("security") : "none";
        JSONObject stream = new JSONObject().put("network", network).put("security", security);
        if (!security.equals("none")) {
            // The key follows the security name, e.g. security=reality gives realitySettings;
            // putOpt skips nulls, so absent parameters and a false allowInsecure are omitted.
            stream.put(security + "Settings", new JSONObject().putOpt("serverName", sni).putOpt("fingerprint", q.get("fp"))
                    .putOpt("publicKey", q.get("pbk")).putOpt("shortId", q.get("sid")).putOpt("allowInsecure", alt != null && alt.allowInsecure ? true : null));
        }
        if (!network.equals("tcp")) {
            // Only non-tcp transports get settings, keyed like wsSettings for type=ws.
            stream.put(network + "Settings", new JSONObject().putOpt("path", q.get("path")).putOpt("host", host).putOpt("serviceName", q.get("serviceName")));
        }
        return new JSONObject().put("tag", tag).put("protocol", scheme).put("settings", settings).put("streamSettings", stream);
    }
}

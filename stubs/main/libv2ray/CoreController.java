// Stand-in for libv2ray's core controller: serves the config's inbounds on loopback (HTTP CONNECT, dokodemo-door) and forwards straight to the destination.
package libv2ray;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoreController {
    private final CoreCallbackHandler callback;
    private final Set<Closeable> open = Collections.synchronizedSet(new HashSet<>());
    private JSONArray outbounds;
    private JSONArray rules;
    private volatile boolean running;

    CoreController(CoreCallbackHandler callback) {
        this.callback = callback;
    }

    public synchronized void startLoop(String config) throws Exception {
        if (running) throw new IllegalStateException("core already running");
        JSONObject json = new JSONObject(config);
        JSONObject routing = json.optJSONObject("routing");
        outbounds = json.getJSONArray("outbounds");
        rules = routing != null && routing.has("rules") ? routing.getJSONArray("rules") : new JSONArray();
        running = true;
        try {
            JSONArray inbounds = json.getJSONArray("inbounds");
            for (int i = 0; i < inbounds.length(); i++) {
                JSONObject in = inbounds.getJSONObject(i);
                // A missing listen binds loopback here, whereas Xray listens on all interfaces by
                // default.
                ServerSocket server = new ServerSocket(in.getInt("port"), 50, InetAddress.getByName(in.optString("listen", "127.0.0.1")));
                open.add(server);
                start(() -> accept(server, in));
            }
        } catch (Exception e) {
            stopLoop();
            throw e;
        }
        callback.onEmitStatus(0, "started");
    }

    public synchronized void stopLoop() {
        running = false;
        for (Closeable c : open.toArray(new Closeable[0])) close(c);
        callback.onEmitStatus(0, "stopped");
    }

    public boolean isRunning() {
        return running;
    }

    /** A real core reads the device's packets from fd; the stand-in has no packet engine and only reports it. */
    public void attachTun(int fd) {
        callback.onEmitStatus(0, "device attached, fd " + fd);
    }

    private void accept(ServerSocket server, JSONObject in) {
        try {
            while (true) {
                Socket client = server.accept();
                open.add(client);
                start(() -> serve(client, in));
            }
        } catch (IOException ignored) {
            // closed by stopLoop
        }
    }

    private void serve(Socket client, JSONObject in) {
        // Any protocol but http, socks included, is served as dokodemo-door, whereas Xray speaks
        // each inbound's own protocol.
        boolean http = "http".equals(in.optString("protocol"));
        Socket remote = null;
        try {
            InputStream is = client.getInputStream();
            OutputStream os = client.getOutputStream();
            String host;
            int port;
            if (http) {
                String[] request = readLine(is).split(" ");
                while (!readLine(is).isEmpty()) {
                    // headers are not needed
                }
                // Plain HTTP proxy requests such as GET get 405 here, whereas Xray's http inbound
                // forwards them too.
                if (request.length < 2 || !request[0].equals("CONNECT")) {
                    os.write("HTTP/1.1 405 Method Not Allowed\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    return;
                }
                int colon = request[1].lastIndexOf(':');
                host = request[1].substring(0, colon).replace("[", "").replace("]", "");
                port = Integer.parseInt(request[1].substring(colon + 1));
            } else { // dokodemo-door: a fixed destination
                JSONObject settings = in.getJSONObject("settings");
                host = settings.getString("address");
                port = settings.getInt("port");
            }
            try {
                remote = dial(in.optString("tag"), host, port);
            } catch (IOException e) {
                callback.onEmitStatus(1, "to " + host + ":" + port + ": " + e.getMessage());
                if (http) os.write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            open.add(remote);
            if (http) os.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Socket r = remote;
            start(() -> pipe(is, r));
            pipe(remote.getInputStream(), client);
        } catch (Exception ignored) {
        } finally {
            close(client);
            close(remote);
        }
    }

    /** Like a real core, first reaches the outbound's proxy server (failing when it refuses), then the destination itself. */
    private Socket dial(String inTag, String host, int port) throws IOException {
        // The outbound's protocol is not checked, so a blackhole outbound still gets a direct
        // connection, where Xray would drop the traffic.
        JSONObject outbound = route(inTag, host);
        JSONObject settings = outbound.optJSONObject("settings");
        JSONArray servers = settings == null ? null : settings.has("vnext") ? settings.optJSONArray("vnext") : settings.optJSONArray("servers");
        if (servers != null) connect(servers.optJSONObject(0).optString("address"), servers.optJSONObject(0).optInt("port")).close();
        return connect(host, port);
    }

    /** The outbound of the first rule naming the inbound's tag or host in its inboundTag, domain or ip list, else the first outbound. */
    private JSONObject route(String inTag, String host) {
        for (int i = 0; i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            for (String field : new String[] {"inboundTag", "domain", "ip"}) {
                JSONArray values = rule.optJSONArray(field);
                for (int j = 0; values != null && j < values.length(); j++) {
                    String v = values.optString(j);
                    // Only exact values or full: entries match, so Xray's domain:, regexp:,
                    // geosite: and CIDR ip forms never match here.
                    if (field.equals("inboundTag") ? v.equals(inTag) : v.equals(host) || v.equals("full:" + host)) {
                        for (int k = 0; k < outbounds.length(); k++) {
                            if (outbounds.optJSONObject(k).optString("tag").equals(rule.optString("outboundTag"))) return outbounds.optJSONObject(k);
                        }
                    }
                }
            }
        }
        return outbounds.optJSONObject(0);
    }

    private static Socket connect(String host, int port) throws IOException {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), 8000);
            return s;
        } catch (IOException | RuntimeException e) {
            s.close();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') line.append((char) c);
        return line.toString();
    }

    private static void start(Runnable task) {
        Thread t = new Thread(task, "core");
        t.setDaemon(true);
        t.start();
    }

    private void close(Closeable c) {
        if (c == null) return;
        open.remove(c);
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}

package com.vellenor.vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.service.quicksettings.TileService;
import android.util.Log;

import com.sulitvpn.app.R;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import libv2ray.CoreController;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AltEndpoint;
import unnamed.ApiPanel;
import unnamed.ApiTunnelManager;
import unnamed.ConnectRunnable;
import unnamed.ConnectionState;
import unnamed.CountryLookupTask;
import unnamed.HostnameVerifierImpl;
import unnamed.LocaleHelper;
import unnamed.NetworkChangeCallback;
import unnamed.ObjectUtils;
import unnamed.Server;
import unnamed.ServiceCompat;
import unnamed.VpnApi;
import unnamed.VpnTimerTask;
import unnamed.VpnUtils;

/**
 * The VPN. CONNECT picks a server and brings the device up (ConnectRunnable kind 0); while connected
 * it samples traffic, runs the periodic checks and reconnects on failure; DISCONNECT stops it all.
 */
public class PhantomVpnService extends VpnService {
    public static volatile ConnectionState state = ConnectionState.DISCONNECTED;
    /** While connected the server label; after a disconnect its message (null when the user stopped it). */
    public static volatile String statusDetail;
    public static volatile String serverName;
    public static volatile long connectedSince;
    public static volatile boolean ready;
    public static volatile boolean reconnecting;
    /** Set while the reconnect loop waits for a network. */
    public static volatile boolean waitingForNetwork;
    /** Waits between reconnect rounds; the last one repeats. */
    public static final int[] retryDelaysSeconds = {2, 5, 15, 30};
    public final Object stateLock = new Object();
    public final ExecutorService worker = Executors.newCachedThreadPool();
    public volatile boolean active;
    public volatile int failureCount;
    public volatile Server server;
    public volatile CoreController core;
    public ParcelFileDescriptor tun;
    public ScheduledExecutorService timers;
    public NetworkChangeCallback networkCallback;
    public volatile int tunnelPort;
    public int lookupPort;

    /** Also asks the quick-settings tile to show the new state. */
    public static void setState(ConnectionState newState) {
        if (newState != ConnectionState.CONNECTED) connectedSince = 0;
        else if (state != ConnectionState.CONNECTED) connectedSince = System.currentTimeMillis();
        state = newState;
        Context c = VpnUtils.applicationContext;
        try {
            if (c != null) TileService.requestListeningState(c, new ComponentName(c, PhantomTileService.class));
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.getLocalizedContext(base));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.vellenor.vpn.DISCONNECT".equals(intent.getAction())) {
            disconnect(null);
        } else if (state == ConnectionState.DISCONNECTED) {
            active = true;
            reconnecting = false;
            waitingForNetwork = false;
            failureCount = 0;
            statusDetail = null;
            setState(ConnectionState.CONNECTING);
            showForeground(0L, getString(R.string.vpn_connecting));
            worker.execute(new ConnectRunnable(this, (byte) 0));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        disconnect(null);
    }

    @Override
    public void onDestroy() {
        if (active) disconnect(null);
        worker.shutdownNow();
        super.onDestroy();
    }

    /** The foreground notification; since > 0 shows the time connected. */
    public void showForeground(long since, String text) {
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm.getNotificationChannel("vpn") == null) {
            nm.createNotificationChannel(new NotificationChannel("vpn", getString(R.string.vpn_channel), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder b = new Notification.Builder(this, "vpn").setSmallIcon(R.drawable.ic_stat_shield)
                .setContentTitle(getString(R.string.app_name)).setContentText(text).setContentIntent(open)
                .setOngoing(true).setOnlyAlertOnce(true).setShowWhen(since > 0).setUsesChronometer(since > 0);
        if (since > 0) b.setWhen(since);
        ServiceCompat.startForegroundCompat(this, b.build());
    }

    /**
     * Starts the core for the server's link (the fallback pass through its first alternate endpoint)
     * with a loopback proxy inbound for the tunnel and a dokodemo-door port for the country lookup,
     * and fails unless the API answers through it.
     */
    public void startCore(Server server, boolean fallbackPass) throws Exception {
        AltEndpoint alt = fallbackPass ? server.fallback.get(0) : null;
        tunnelPort = VpnUtils.findFreePort();
        lookupPort = VpnUtils.findFreePort();
        JSONObject lookup = new JSONObject().put("address", "www.cloudflare.com").put("port", 443).put("network", "tcp");
        JSONObject config = new JSONObject()
                .put("inbounds", new JSONArray().put(ApiTunnelManager.inbound("tunnel", tunnelPort, "http", null))
                        .put(ApiTunnelManager.inbound("lookup", lookupPort, "dokodemo-door", lookup)))
                .put("outbounds", new JSONArray().put(ApiTunnelManager.outbound("proxy", server.link, alt)));
        core.startLoop(config.toString());
        if (!tunnelWorks()) throw new Exception("no answer through " + server.name);
    }

    public void stopCore() {
        CoreController c = core;
        if (c != null && c.isRunning()) c.stopLoop();
    }

    /** True when an API request through the tunnel's inbound gets an HTTP answer. */
    public boolean tunnelWorks() {
        try {
            ArrayList<ApiPanel> panels = ApiTunnelManager.loadTunnels(this);
            String host = panels.get(0).host;
            URL url = new URL("https://" + (host.contains(":") ? "[" + host + "]" : host) + ":2096/api/v1/update?code=45");
            HttpsURLConnection c = (HttpsURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", tunnelPort)));
            c.setSSLSocketFactory(VpnApi.createPinnedSslContext().getSocketFactory());
            c.setHostnameVerifier(new HostnameVerifierImpl());
            c.setConnectTimeout(6000);
            c.setReadTimeout(8000);
            c.setRequestProperty("Authorization", "Bearer " + ObjectUtils.getApiToken());
            int code = c.getResponseCode();
            c.disconnect();
            return code > 0;
        } catch (Exception e) {
            Log.w("PhantomVPN", "tunnel check: " + e.getMessage());
            return false;
        }
    }

    /** Brings the device up on the running core and goes CONNECTED; the first connect also starts the periodic work. */
    public void connect(Server server, boolean first) throws Exception {
        Builder b = new Builder().setSession(server.name).setMtu(1500)
                .addAddress("10.111.0.2", 32).addRoute("0.0.0.0", 0)
                .addAddress("fd6e:7670::2", 128).addRoute("::", 0)
                .addDnsServer("1.1.1.1").addDnsServer("8.8.8.8");
        // The app's own connections (API core, pings, the core's link to the server) stay outside the VPN.
        b.addDisallowedApplication(getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceCompat.setUnmetered(b);
        ParcelFileDescriptor device = b.establish();
        if (device == null) throw new Exception("VPN permission missing");
        synchronized (stateLock) {
            if (!active) {
                device.close();
                throw new Exception("stopped");
            }
            core.attachTun(device.getFd());
            if (tun != null) tun.close();
            tun = device;
            this.server = server;
            serverName = server.name;
            statusDetail = server.name;
            setState(ConnectionState.CONNECTED);
        }
        long since = connectedSince;
        showForeground(since, getString(R.string.connected_to, server.name));
        worker.execute(new CountryLookupTask(this, lookupPort, server.name, since));
        if (first) {
            VpnUtils.lastRxBytes = -1;
            timers = Executors.newScheduledThreadPool(2);
            timers.scheduleAtFixedRate(() -> VpnUtils.updateTrafficStats(this), 1, 1, TimeUnit.SECONDS);
            timers.scheduleWithFixedDelay(new ConnectRunnable(this, (byte) 1), 60, 60, TimeUnit.SECONDS);
            timers.scheduleWithFixedDelay(new ConnectRunnable(this, (byte) 3), 10, 10, TimeUnit.MINUTES);
            timers.scheduleWithFixedDelay(new VpnTimerTask(this), 1, 15, TimeUnit.MINUTES);
            networkCallback = new NetworkChangeCallback(this);
            getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(networkCallback);
        }
    }

    /** Stops everything and ends DISCONNECTED, keeping message for the main screen. */
    public synchronized void disconnect(String message) {
        synchronized (stateLock) {
            active = false;
            reconnecting = false;
            waitingForNetwork = false;
            stateLock.notifyAll();
        }
        if (timers != null) timers.shutdownNow();
        timers = null;
        if (networkCallback != null) {
            try {
                getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
            } catch (Exception ignored) {
            }
            networkCallback = null;
        }
        stopCore();
        try {
            if (tun != null) tun.close();
        } catch (Exception ignored) {
        }
        tun = null;
        VpnUtils.flushUsage(this);
        VpnUtils.rxRate = 0;
        VpnUtils.txRate = 0;
        statusDetail = message;
        setState(ConnectionState.DISCONNECTED);
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /** Starts the reconnect loop (ConnectRunnable kind 4) unless it runs already. */
    public void reconnect(String reason) {
        synchronized (stateLock) {
            if (!active || reconnecting) return;
            reconnecting = true;
        }
        Log.w("PhantomVPN", "reconnecting: " + reason);
        setState(ConnectionState.CONNECTING);
        showForeground(0L, getString(R.string.reconnecting));
        worker.execute(new ConnectRunnable(this, (byte) 4));
    }

    /** Kind 1: periodic or network-available check; kind 2: after a network was lost. Two failed checks in a row reconnect. */
    public void checkTunnel(int kind) {
        if (!active || reconnecting || state != ConnectionState.CONNECTED) return;
        if (kind == 2 && !hasUsableNetwork()) {
            reconnect("network lost");
        } else if (tunnelWorks()) {
            failureCount = 0;
        } else if (++failureCount >= 2) {
            reconnect("tunnel check failed");
        }
    }

    /** The app is outside its own VPN, so its active network is the underlying one. */
    public boolean hasUsableNetwork() {
        NetworkInfo info = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** From the network callback: wakes a waiting reconnect loop and checks the tunnel shortly. */
    public void scheduleHealthCheck(boolean available) {
        synchronized (stateLock) {
            stateLock.notifyAll();
        }
        ScheduledExecutorService t = timers;
        try {
            if (t != null && active) t.schedule(new ConnectRunnable(this, available ? (byte) 1 : (byte) 2), available ? 2 : 5, TimeUnit.SECONDS);
        } catch (Exception ignored) {
        }
    }
}

/*
 * Background work for the VPN service, with the job chosen by kind: 0 makes the first connection,
 * 1 and 2 pass their number to checkTunnel, 3 checks that the connected server is still listed,
 * and any other value runs the reconnect loop. The connect and reconnect paths share one pattern:
 * get a server list from the API or the cached copy, ping it, then try the servers in two passes,
 * where the second pass retries only servers with a nonempty fallback and asks startCore for
 * fallback mode. They read and write static state on PhantomVpnService and wait on its stateLock,
 * so notifying that lock wakes a waiting loop early.
 */
package unnamed;

import android.util.Log;

import com.vellenor.vpn.PhantomVpnService;
import com.sulitvpn.app.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import libv2ray.Libv2ray;

public final class ConnectRunnable implements Runnable {
    public final byte kind;
    public final PhantomVpnService service;

    public ConnectRunnable(PhantomVpnService phantomVpnService, byte kind) {
        this.kind = kind;
        this.service = phantomVpnService;
    }

    @Override
    public final void run() {
        PhantomVpnService phantomVpnService = this.service;
        switch (this.kind) {
            case 0:
                List fetchServers;
                try {
                    fetchServers = VpnApi.fetchServers(phantomVpnService);
                } catch (ApiException e) {
                    phantomVpnService.disconnect(e.getMessage());
                    return;
                } catch (Exception e) {
                    try {
                        Log.w("PhantomVPN", "server list fetch failed, using cache: " + e.getMessage());
                        fetchServers = VpnApi.loadServers(phantomVpnService);
                    } catch (Exception e2) {
                        phantomVpnService.disconnect(e2.getMessage());
                        return;
                    }
                }
                // Every failure below, including an empty list, is caught at the end of this try
                // and turned into one disconnect carrying its message.
                Exception failure;
                try {
                    if (fetchServers.isEmpty()) {
                        throw new Exception(phantomVpnService.getString(R.string.err_no_servers));
                    }
                    List pingServers = VpnApi.pingServers(fetchServers);
                    // Core setup runs once per process, and the controller is created lazily and
                    // kept on the service for later runs.
                    if (!PhantomVpnService.ready) {
                        ApiTunnelManager.initCore(phantomVpnService);
                        PhantomVpnService.ready = true;
                    }
                    if (phantomVpnService.core == null) {
                        phantomVpnService.core = Libv2ray.newCoreController(new CoreCallback((byte) 10));
                    }
                    Exception exc = null;
                    // second pass only retries servers that have a fallback
                    for (int pass = 0; pass < 2; pass++) {
                        boolean fallbackPass = pass == 1;
                        Iterator it = pingServers.iterator();
                        while (it.hasNext()) {
                            Server server = (Server) it.next();
                            // Stops quietly, without calling disconnect, as soon as the state is
                            // no longer CONNECTING.
                            if (PhantomVpnService.state != ConnectionState.CONNECTING) {
                                return;
                            }
                            if (!fallbackPass || !server.fallback.isEmpty()) {
                                try {
                                    phantomVpnService.startCore(server, fallbackPass);
                                    phantomVpnService.connect(server, true);
                                    return;
                                } catch (Exception e) {
                                    exc = e;
                                    Log.w("PhantomVPN", "server " + server.name + " failed: " + e.getMessage());
                                    // The core is stopped after each failed server before the next
                                    // one is tried.
                                    phantomVpnService.stopCore();
                                }
                            }
                        }
                    }
                    if (exc != null) {
                        Log.w("PhantomVPN", "all servers failed");
                    }
                    // Reached only when no server connected; the logged exception is dropped and
                    // the user sees the generic unreachable message.
                    throw new Exception(phantomVpnService.getString(R.string.err_unreachable));
                } catch (Exception e) {
                    failure = e;
                }
                phantomVpnService.disconnect(failure.getMessage());
                return;
            case 1:
                phantomVpnService.checkTunnel(1);
                return;
            case 2:
                phantomVpnService.checkTunnel(2);
                return;
            case 3:
                // Only a settled connection is checked: skipped while inactive, not CONNECTED,
                // mid-reconnect or without a current server.
                if (phantomVpnService.active && PhantomVpnService.state == ConnectionState.CONNECTED && !PhantomVpnService.reconnecting && phantomVpnService.server != null) {
                    List listed;
                    try {
                        listed = VpnApi.fetchServers(phantomVpnService);
                    } catch (Exception e) {
                        // A failed fetch is ignored, so this check never disconnects over a
                        // network error.
                        return;
                    }
                    // An empty list is not taken as the current server having been removed.
                    if (!listed.isEmpty()) {
                        Iterator it = listed.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                Server candidate = (Server) it.next();
                                Server current = phantomVpnService.server;
                                boolean found = false;
                                // Servers match by id when both have one, otherwise by address;
                                // e.g. ids "a" and "" fall back to comparing addresses.
                                if (current != null && (!candidate.id.isEmpty() && !current.id.isEmpty() ? candidate.id.equals(current.id) : candidate.address.equals(current.address))) {
                                    found = true;
                                }
                                if (found) {
                                    break;
                                }
                            } else {
                                // The iterator ran out without a match, so the current server is
                                // no longer listed.
                                phantomVpnService.reconnect("server " + phantomVpnService.server.name + " was turned off");
                                return;
                            }
                        }
                    }
                }
                return;
            default:
                int attempt = 0;
                // Loops until the service becomes inactive or a server connects; an interrupt
                // during either wait ends it.
                while (phantomVpnService.active) {
                    if (!phantomVpnService.hasUsableNetwork()) {
                        // The waiting state and notification are set once per outage;
                        // waitingForNetwork marks that an outage was announced.
                        if (!PhantomVpnService.waitingForNetwork) {
                            PhantomVpnService.waitingForNetwork = true;
                            PhantomVpnService.setState(ConnectionState.CONNECTING);
                            phantomVpnService.showForeground(0L, phantomVpnService.getString(R.string.waiting_network));
                        }
                        synchronized (phantomVpnService.stateLock) {
                            try {
                                // Waits up to 30 seconds or until stateLock is notified, then
                                // checks the network again.
                                phantomVpnService.stateLock.wait(30000L);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    } else {
                        if (PhantomVpnService.waitingForNetwork) {
                            PhantomVpnService.waitingForNetwork = false;
                            PhantomVpnService.setState(ConnectionState.CONNECTING);
                            phantomVpnService.showForeground(0L, phantomVpnService.getString(R.string.reconnecting));
                        }
                        // Checked on every online round; a required update ends the loop with a
                        // disconnect.
                        if (VpnUtils.isForceUpdateRequired(phantomVpnService)) {
                            phantomVpnService.disconnect(phantomVpnService.getString(R.string.update_required_short));
                            return;
                        }
                        List list = Collections.EMPTY_LIST;
                        try {
                            list = VpnApi.fetchServers(phantomVpnService);
                        } catch (ApiException e2) {
                            // A busy answer counts as no servers this round, so the loop backs off
                            // and retries; any other API error disconnects.
                            if (!phantomVpnService.getString(R.string.err_busy).equals(e2.getMessage())) {
                                phantomVpnService.disconnect(e2.getMessage());
                                return;
                            }
                            list = Collections.EMPTY_LIST;
                        } catch (Exception e) {
                            // Failures other than API errors use the cached server list.
                            list = VpnApi.loadServers(phantomVpnService);
                        }
                        if (!list.isEmpty()) {
                            List pinged = VpnApi.pingServers(list);
                            for (int pass = 0; pass < 2; pass++) {
                                Iterator it = pinged.iterator();
                                while (it.hasNext()) {
                                    Server server = (Server) it.next();
                                    if (!phantomVpnService.active) {
                                        return;
                                    }
                                    if (pass == 0 || !server.fallback.isEmpty()) {
                                        try {
                                            // Here stopCore runs before every start, unlike the
                                            // first-connect path, which stops the core only after
                                            // a failure.
                                            phantomVpnService.stopCore();
                                            phantomVpnService.startCore(server, pass == 1);
                                            // Success clears the reconnect and outage flags and
                                            // the failure count before connect is called.
                                            PhantomVpnService.reconnecting = false;
                                            PhantomVpnService.waitingForNetwork = false;
                                            phantomVpnService.failureCount = 0;
                                            phantomVpnService.connect(server, false);
                                            Log.i("PhantomVPN", "reconnected to " + server.name);
                                            return;
                                        } catch (Exception e3) {
                                            Log.w("PhantomVPN", "reconnect " + server.name + " failed: " + e3.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                        // The delay index is clamped to the table's last entry; e.g. with a
                        // three-entry table, attempts 2, 3 and later all use the third delay.
                        // attempt grows only after online rounds, so time spent without a network
                        // does not lengthen later delays.
                        int delaySeconds = PhantomVpnService.retryDelaysSeconds[Math.min(attempt, PhantomVpnService.retryDelaysSeconds.length - 1)];
                        synchronized (phantomVpnService.stateLock) {
                            try {
                                phantomVpnService.stateLock.wait(delaySeconds * 1000L);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                        attempt++;
                    }
                }
                return;
        }
    }
}

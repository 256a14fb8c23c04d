package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.vellenor.vpn.PhantomVpnService;

// Tells the VPN service when a network becomes available or is lost.
public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final PhantomVpnService service;

    public NetworkChangeCallback(PhantomVpnService service) {
        this.service = service;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        // Both events schedule a health check; the flag tells whether a network appeared or was
        // lost.
        this.service.scheduleHealthCheck(true);
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        this.service.scheduleHealthCheck(false);
    }
}

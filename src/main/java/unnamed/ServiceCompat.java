/*
 * Thin wrappers around platform calls used by the VPN service: marking the VPN network unmetered,
 * entering the foreground, and binding with an executor.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.VpnService;

import com.vellenor.vpn.PhantomVpnService;

import java.util.concurrent.Executor;

public abstract class ServiceCompat {
    public static void setUnmetered(VpnService.Builder builder) {
        builder.setMetered(false);
    }

    public static void startForegroundCompat(PhantomVpnService service, Notification notification) {
        // Uses notification id 1 with the special-use foreground service type.
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    public static boolean bindServiceCompat(Context context, Intent intent, Executor executor, ServiceConnectionCallback serviceConnectionCallback) {
        // Returns the platform's bind result, and connection callbacks run on executor.
        return context.bindService(intent, 4225, executor, serviceConnectionCallback);
    }
}

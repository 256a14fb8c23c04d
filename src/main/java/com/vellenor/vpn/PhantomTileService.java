/*
 * Shows PhantomVpnService's static connection state on the quick-settings tile and turns a tap
 * into a command to that service. When PhantomVpnService.setState changes the state, it asks the
 * system to listen to this tile again, so onStartListening redraws it.
 */
package com.vellenor.vpn;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.sulitvpn.app.R;

import unnamed.ConnectionState;
import unnamed.LocaleHelper;
import unnamed.VpnUtils;

/** Quick-settings tile: shows the connection state; a tap connects or disconnects. */
public class PhantomTileService extends TileService {
    /** The Tile state last shown. */
    public static volatile int tileState = Tile.STATE_INACTIVE;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the context makes the getString labels below follow the app's chosen locale.
        super.attachBaseContext(LocaleHelper.getLocalizedContext(base));
    }

    @Override
    public void onStartListening() {
        Tile tile = getQsTile();
        // With no tile bound, nothing is drawn and tileState keeps its old value.
        if (tile == null) return;
        ConnectionState state = PhantomVpnService.state;
        // CONNECTING counts as active too, so only DISCONNECTED shows the tile off.
        tileState = state == ConnectionState.DISCONNECTED ? Tile.STATE_INACTIVE : Tile.STATE_ACTIVE;
        tile.setState(tileState);
        tile.setLabel(getString(R.string.app_name));
        // Tile subtitles exist only from Android 10 (API 29).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tile.setSubtitle(getString(state == ConnectionState.CONNECTED ? R.string.vpn_connected
                    : state == ConnectionState.CONNECTING ? R.string.vpn_connecting : R.string.vpn_disconnected));
        }
        // Without updateTile the values set above are not shown.
        tile.updateTile();
    }

    @Override
    public void onClick() {
        // Any state but DISCONNECTED, CONNECTING included, makes a tap disconnect.
        if (PhantomVpnService.state != ConnectionState.DISCONNECTED) {
            startService(new Intent(this, PhantomVpnService.class).setAction("com.vellenor.vpn.DISCONNECT"));
        } else if (VpnService.prepare(this) != null || !ConsentActivity.isConsentAccepted(this) || VpnUtils.isForceUpdateRequired(this)) {
            // What needs the user (VPN permission, privacy consent, a required update) happens on the main screen.
            Intent main = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android 14 the Intent form of startActivityAndCollapse is not used; it takes a
            // PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startActivityAndCollapse(PendingIntent.getActivity(this, 0, main, PendingIntent.FLAG_IMMUTABLE));
            } else {
                startActivityAndCollapse(main);
            }
        } else {
            // A foreground start suits the service, whose onStartCommand calls showForeground at
            // once.
            startForegroundService(new Intent(this, PhantomVpnService.class).setAction("com.vellenor.vpn.CONNECT"));
        }
    }
}

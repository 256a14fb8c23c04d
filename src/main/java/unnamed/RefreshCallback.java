/*
 * Updates the signal bars and ping label from VpnApi.bestPingMs, or shows no signal when the
 * refresh found nothing.
 */
package unnamed;

import com.vellenor.vpn.MainActivity;

/** After the 15-second server refresh: signal bars and ping text from the best ping. */
public final class RefreshCallback implements Runnable {
    public final UsageRefresher refresher;
    public final boolean empty;

    public RefreshCallback(UsageRefresher refresher, boolean empty) {
        this.refresher = refresher;
        this.empty = empty;
    }

    @Override
    public final void run() {
        MainActivity activity = this.refresher.activity;
        int ms = this.empty ? -1 : VpnApi.bestPingMs;
        // The thresholds give 4 bars under 150 ms, 3 under 300, 2 under 600, 1 otherwise, and 0
        // for a failure; for example, 220 ms shows 3 bars.
        activity.signalBars.level = ms < 0 ? 0 : ms < 150 ? 4 : ms < 300 ? 3 : ms < 600 ? 2 : 1;
        activity.signalBars.invalidate();
        activity.pingText.setText(ms < 0 ? "—" : ms + " ms");
    }
}

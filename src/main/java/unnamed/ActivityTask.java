package unnamed;

import android.app.Activity;

import com.vellenor.vpn.MainActivity;
import com.vellenor.vpn.SupportActivity;

import org.json.JSONObject;

/**
 * Kind 4 is SupportActivity's poll loop; the other kinds are MainActivity's: 5 and 10 check for
 * an update on the worker (10 from the version row), 8 refreshes the unread badges, 9 is the
 * logout listener, 11 fetches the account, 12 the plans, 13 reads the device id, 14 deletes the
 * account.
 */
public final class ActivityTask implements Runnable {
    public final byte kind;
    public final Activity activity;

    public ActivityTask(Activity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.kind == 4) {
            SupportActivity support = (SupportActivity) this.activity;
            support.executor.execute(new FetchTask(support, support.lastMessageId));
            support.handler.postDelayed(this, 4000L);
            return;
        }
        MainActivity main = (MainActivity) this.activity;
        switch (this.kind) {
            case 5:
            case 10:
                try {
                    main.pendingUpdate = VpnUtils.checkForUpdate(main);
                    main.runOnUiThread(new UiAction(main, (byte) (this.kind == 5 ? 0 : 1)));
                } catch (Exception e) {
                    // A failed automatic check stays silent.
                    if (this.kind == 10) main.runOnUiThread(new UiAction(main, (byte) 2));
                }
                return;
            case 8:
                main.refreshBadges();
                return;
            case 9:
                main.runOnUiThread(new UiAction(main, (byte) 3));
                return;
            case 11:
                try {
                    // Account.save re-renders the screen through Account.listener.
                    Account.fetch(main);
                } catch (Exception ignored) {
                }
                return;
            case 12:
                try {
                    if (VpnUtils.fetchPlans(main)) main.runOnUiThread(new UiAction(main, (byte) 3));
                } catch (Exception ignored) {
                }
                return;
            case 13:
                main.runOnUiThread(new UiTask(main, InstallId.getInstallId(main), (byte) 12));
                return;
            default:
                Exception error = null;
                try {
                    VpnApi.postJson(main, "/api/v1/account/delete", new JSONObject().put("id", InstallId.getInstallId(main)));
                    VpnApi.clearSession(main);
                } catch (Exception e) {
                    error = e;
                }
                main.runOnUiThread(new AccountDeleteTask(main, error, (byte) 1));
                return;
        }
    }
}

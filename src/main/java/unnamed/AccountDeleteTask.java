/*
 * Runs on the UI side of an account call and reports the result through the activity. Kind 0 shows
 * an update error built from the exception message. Any other kind treats a null exception as a
 * successful account deletion and a non-null one as a failure.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.vellenor.vpn.MainActivity;
import com.vellenor.vpn.PhantomVpnService;
import com.sulitvpn.app.R;

public final class AccountDeleteTask implements Runnable {
    public final byte kind;
    public final MainActivity activity;
    public final Exception error;

    public AccountDeleteTask(MainActivity mainActivity, Exception exc, byte kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.error = exc;
    }

    @Override
    public final void run() {
        Exception exc = this.error;
        MainActivity mainActivity = this.activity;

        switch (kind) {
            case 0:
                mainActivity.showUpdateError(exc.getMessage());
                break;
            default:
                // A null error means success: the VPN service gets a disconnect action, stored
                // usage is reset, and then account info is fetched again and the activity is
                // recreated so the screen shows the removed account.
                if (exc != null) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.acc_delete_failed), Toast.LENGTH_LONG).show();
                } else {
                    mainActivity.startService(new Intent(mainActivity, PhantomVpnService.class).setAction("com.vellenor.vpn.DISCONNECT"));
                    VpnUtils.resetUsage(mainActivity);
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.acc_deleted), Toast.LENGTH_LONG).show();
                    mainActivity.fetchAccountInfo();
                    mainActivity.recreate();
                }
                break;
        }
    }
}

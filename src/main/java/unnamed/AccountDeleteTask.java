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

    public AccountDeleteTask(MainActivity mainActivity, Exception exc, byte b) {
        this.kind = b;
        this.activity = mainActivity;
        this.error = exc;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        Exception exc = this.error;
        MainActivity mainActivity = this.activity;

        switch (b) {
            // Kind 0 reports an update failure; exc must be non-null here because its message is
            // read.
            case 0:
                int i = MainActivity.initialTab;
                mainActivity.showUpdateError(exc.getMessage());
                break;
            default:
                int i2 = MainActivity.initialTab;
                // Any other kind reports an account deletion, where a null error means it
                // succeeded.
                if (exc != null) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.acc_delete_failed), 1).show();
                } else {
                    // On success the VPN is told to disconnect and local usage is cleared before
                    // account info is refetched and the activity recreated.
                    mainActivity.startService(new Intent(mainActivity, PhantomVpnService.class).setAction("com.vellenor.vpn.DISCONNECT"));
                    VpnUtils.resetUsage(mainActivity);
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.acc_deleted), 1).show();
                    mainActivity.fetchAccountInfo();
                    mainActivity.recreate();
                }
                break;
        }
    }
}

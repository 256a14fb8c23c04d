/*
 * Handles the confirm click by dialog kind: kind 0 hands the work to the activity's worker as an
 * ActivityTask of kind 14, and every other kind logs out on the spot.
 */
package unnamed;

import android.content.DialogInterface;

import com.vellenor.vpn.MainActivity;

/** Confirm buttons of the account dialogs: 0 deletes the account, 1 logs out. */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final MainActivity activity;

    public DialogActionListener(MainActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                this.activity.worker.execute(new ActivityTask(this.activity, (byte) 14));
                break;
            // Any kind other than 0 reaches here, not only 1.
            default:
                // The session is cleared before the account is re-rendered and fetched again.
                VpnApi.clearSession(this.activity);
                this.activity.renderAccount();
                this.activity.fetchAccountInfo();
                break;
        }
    }
}

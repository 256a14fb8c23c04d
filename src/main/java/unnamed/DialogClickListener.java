/*
 * Routes a click on a dialog button to one of three MainActivity actions, chosen by the byte fixed
 * at construction, and dismisses the dialog before calling the activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.vellenor.vpn.MainActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final byte action;
    public final MainActivity activity;
    public final Dialog dialog;

    public DialogClickListener(MainActivity mainActivity, Dialog dialog, byte action) {
        this.action = action;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 and 1 are matched; every other value, 2 or any other, activates a voucher with
        // true.
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                this.activity.handlePrimaryAction();
                break;
            case 1:
                this.dialog.dismiss();
                this.activity.selectTab(1);
                break;
            default:
                this.dialog.dismiss();
                this.activity.activateVoucher(true);
                break;
        }
    }
}

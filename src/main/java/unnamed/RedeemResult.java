/*
 * Applies a voucher redeem outcome to MainActivity's views. It first re-enables the activate
 * button, then takes one of three branches. An account means success: the input is cleared, the
 * status shows activated or moved, and the account is redrawn. Without an account, a move offer
 * opens a choice dialog; with neither, the status shows the error text or a generic unreachable
 * message.
 */
package unnamed;

import com.vellenor.vpn.MainActivity;
import com.sulitvpn.app.R;

/** The outcome of a voucher redeem (PingRunnable kind 0), on the main thread. */
public final class RedeemResult implements Runnable {
    public final MainActivity activity;
    public final MoveNeededException moveOffer;
    public final String error;
    public final boolean move;
    public final Account account;

    public RedeemResult(MainActivity activity, MoveNeededException moveOffer, String error, boolean move, Account account) {
        this.activity = activity;
        this.moveOffer = moveOffer;
        this.error = error;
        this.move = move;
        this.account = account;
    }

    @Override
    public final void run() {
        MainActivity a = this.activity;
        // The button is restored before the branches, so after a failure too the user can try
        // again.
        a.activateButton.setEnabled(true);
        a.activateButton.setAlpha(1.0f);
        if (this.account != null) {
            a.voucherInput.setText("");
            a.voucherStatus.setTextColor(-13315175);
            a.voucherStatus.setText(this.move ? R.string.main_code_moved : R.string.main_code_activated);
            a.renderAccount();
        } else if (this.moveOffer != null) {
            a.voucherStatus.setText("");
            MoveNeededException offer = this.moveOffer;
            // The device model appears in parentheses only when known; model X gives " (X)", and
            // an empty model adds nothing.
            String model = offer.model.isEmpty() ? "" : " (" + offer.model + ")";
            a.showChoiceDialog(a.getString(R.string.main_move_title),
                    a.getString(R.string.main_move_msg, model, offer.daysLeft, offer.cooldownDays),
                    a.getString(R.string.main_move_btn), (byte) 2, a.getString(R.string.later), (byte) -1);
        } else {
            a.voucherStatus.setTextColor(0xFFF87171);
            a.voucherStatus.setText(this.error != null ? this.error : a.getString(R.string.err_unreachable));
        }
    }
}

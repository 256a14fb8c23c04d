/*
 * Forwards a keyboard editor action to one of two activities, chosen by the type byte given at
 * construction. Type 0 submits the login form, and any other value activates a voucher, passing
 * false.
 */
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.vellenor.vpn.LoginActivity;
import com.vellenor.vpn.MainActivity;

public final class EditorActionHandler
        implements
        TextView.OnEditorActionListener {
    public final byte type;
    public final Activity activity;

    public EditorActionHandler(Activity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The activity is cast to the class each branch expects, so pairing type 0 with anything
        // but LoginActivity, or another type with anything but MainActivity, throws
        // ClassCastException. Both branches return true, so every action is consumed whatever
        // actionId is.
        switch (this.type) {
            case 0:
                ((LoginActivity) this.activity).submitLogin();
                return true;
            default:
                ((MainActivity) this.activity).activateVoucher(false);
                return true;
        }
    }
}

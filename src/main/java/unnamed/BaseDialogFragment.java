package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A fragment shown as a dialog; dismissed is true once it has been dismissed.
 */
public class BaseDialogFragment extends Fragment implements DialogInterface.OnCancelListener {
    public boolean dismissed;

    /** The dialog to show: by default a ComponentDialog on the host's context. */
    public Dialog createDialog() {
        return new ComponentDialog(host.context, 0);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}

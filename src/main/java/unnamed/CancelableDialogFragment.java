/*
 * Supplies a fragment's dialog: a preset dialog is returned when set; otherwise a bare AlertDialog
 * is built once from the host's context and cached. Cancel events go to an optional listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CancelableDialogFragment extends BaseDialogFragment {
   public Dialog dialog;
   public DialogInterface.OnCancelListener cancelListener;
   public AlertDialog fallbackDialog;

   @Override
   public final Dialog createDialog() {
      Dialog dialog = this.dialog;
      if (dialog == null) {
         // dismissed is reset only on the path without a preset dialog, including when the cached
         // fallback is reused.
         this.dismissed = false;
         dialog = this.fallbackDialog;
         if (dialog == null) {
            FragmentHost host = this.host;
            Context context;
            if (host == null) {
               context = null;
            } else {
               context = host.context;
            }

            VpnUtils.checkNotNull(context);
            AlertDialog alertDialog = (new AlertDialog.Builder(context)).create();
            dialog = alertDialog;
            // Caching the dialog means later calls return this same AlertDialog instead of
            // building a new one.
            this.fallbackDialog = alertDialog;
         }
      }

      return dialog;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      DialogInterface.OnCancelListener listener = this.cancelListener;
      if (listener != null) {
         // Without a listener a cancel is simply ignored here.
         listener.onCancel(dialogInterface);
      }

   }
}

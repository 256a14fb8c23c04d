/*
 * Handles a click in one of two ways, picked by kind: kind 0 applies a language chosen in a
 * MainActivity dialog, and any other kind resends a support message through SupportActivity. The
 * two generic payload fields are cast per kind, so each constructor call must pass the matching
 * activity and payload types or onClick() throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.service.quicksettings.TileService;
import android.view.View;
import android.widget.TextView;

import com.vellenor.vpn.MainActivity;
import com.vellenor.vpn.PhantomTileService;
import com.vellenor.vpn.SupportActivity;

public final class ClickHandler implements View.OnClickListener {
    // Selects which action onClick() performs.
    public final byte kind;

    public final Activity activity;

    public final Object first;

    public final Object second;

    public ClickHandler(Activity activity, Object first, Object second, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.activity;
                Dialog dialog = (Dialog) this.first;
                // A one-element array carries the selected language out of the dialog; only index
                // 0 is read.
                String[] selection = (String[]) this.second;
                dialog.dismiss();
                String language = selection[0];
                // Picking the language that is already stored only closes the dialog.
                if (language.equals(mainActivity.getSharedPreferences("lang", Context.MODE_PRIVATE).getString("lang", ""))) {
                    return;
                }
                // commit() writes synchronously, so the new value is saved before recreate()
                // rebuilds the activity.
                mainActivity.getSharedPreferences("lang", Context.MODE_PRIVATE).edit().putString("lang", language).commit();
                try {
                    // Asks the system to let the quick settings tile listen again so it can
                    // refresh; any failure is ignored and does not stop the change.
                    TileService.requestListeningState(mainActivity, new ComponentName(mainActivity, (Class<?>) PhantomTileService.class));
                } catch (Exception ignored) {
                }
                // recreate() keeps the current intent, so the rebuilt activity sees this tab
                // extra.
                mainActivity.getIntent().putExtra("tab", 3);
                mainActivity.recreate();
                return;
            default:
                SupportActivity supportActivity = (SupportActivity) this.activity;
                String text = (String) this.first;
                TextView statusView = (TextView) this.second;
                // SupportLoader's failure path installs this kind to retry the same text with the
                // same status view.
                supportActivity.sendMessage(text, statusView);
                return;
        }
    }
}

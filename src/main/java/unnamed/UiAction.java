package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellenor.vpn.MainActivity;
import com.sulitvpn.app.R;

/**
 * Main-thread results for MainActivity: 0 after an automatic update check, 1 and 2 after a check
 * from the version row (found / failed), 6 when the installer gave no answer, 3 (and any other)
 * re-renders the account.
 */
public final class UiAction implements Runnable {
    public final byte kind;
    public final MainActivity activity;

    public UiAction(MainActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity a = this.activity;
        UpdateInfo update = a.pendingUpdate;
        switch (this.kind) {
            case 0:
                // An automatic check shows a forced update every time, another one only once.
                SharedPreferences prefs = a.getSharedPreferences("update", Context.MODE_PRIVATE);
                if (update != null && (update.force || prefs.getInt("shown_code", 0) != update.versionCode)) {
                    a.showUpdateDialog();
                }
                return;
            case 1:
                a.versionLabel.setText(update == null ? a.getString(R.string.main_version_latest)
                        : a.getString(R.string.main_version_new, update.versionName));
                if (update != null) a.showUpdateDialog();
                return;
            case 2:
                a.versionLabel.setText(R.string.main_version_failed);
                return;
            case 6:
                a.showUpdateError(a.getString(R.string.main_update_no_answer));
                return;
            default:
                a.renderAccount();
                return;
        }
    }
}

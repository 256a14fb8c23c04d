package unnamed;

import com.vellenor.vpn.MainActivity;
import com.sulitvpn.app.R;

/**
 * The update of this version code is downloaded and handed to the installer. Its answer comes
 * through UpdateReceiver; updateCheckTask re-enables the button if none arrives in a minute.
 */
public final class UpdateReadyRunnable implements Runnable {
    public final MainActivity activity;
    public final int code;

    public UpdateReadyRunnable(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        activity.updateStatus.setText(R.string.main_update_installing);
        activity.updateNowButton.removeCallbacks(activity.updateCheckTask);
        activity.updateNowButton.postDelayed(activity.updateCheckTask, 60000L);
    }
}

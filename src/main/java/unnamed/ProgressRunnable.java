/*
 * When run, sets the update status text to the download percentage; it changes activity views, so
 * it has to run where those views may be changed.
 */
package unnamed;

import com.vellenor.vpn.MainActivity;
import com.sulitvpn.app.R;

/** Download progress of an update, shown in the update dialog. */
public final class ProgressRunnable implements Runnable {
    public final MainActivity activity;
    public final long done;
    public final long total;

    public ProgressRunnable(MainActivity activity, long done, long total) {
        this.activity = activity;
        this.done = done;
        this.total = total;
    }

    @Override
    public final void run() {
        // Math.max keeps a zero or negative total from dividing by zero; for example, 512 of 2048
        // bytes gives 51200 / 2048 = 25 percent.
        int percent = (int) (this.done * 100 / Math.max(1L, this.total));
        this.activity.updateStatus.setText(this.activity.getString(R.string.main_update_downloading, percent));
    }
}

/*
 * Task that installs an update for MainActivity and reports the outcome on the UI thread.
 */
package unnamed;

import com.vellenor.vpn.MainActivity;

public final class UpdateInstallRunnable implements Runnable {
  public final MainActivity activity;
  public final UpdateInfo request;
  public final int code;

  public UpdateInstallRunnable(MainActivity activity, UpdateInfo request, int code) {
    this.activity = activity;
    this.request = request;
    this.code = code;
  }

  @Override
  public final void run() {
    MainActivity activity = this.activity;
    UpdateInfo request = this.request;
    int code = this.code;
    try {
      // On success it posts UpdateReadyRunnable with the stored code. Any Exception from the
      // install or from posting is caught and posted as an AccountDeleteTask carrying that
      // exception.
      VpnUtils.installUpdate(activity, request, new ActivityHolder(activity));
      activity.runOnUiThread(new UpdateReadyRunnable(activity, code));
    } catch (Exception e) {
      activity.runOnUiThread(new AccountDeleteTask(activity, e, (byte) 0));
    }
  }

}

package unnamed;

import android.content.pm.PackageInstaller;

public abstract class SessionParamsHelper {
    /** API 31+: an app updating itself may install without a confirmation screen. */
    public static void apply(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}

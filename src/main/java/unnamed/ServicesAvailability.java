/*
 * Checks the installed Play services package and turns its state into an action. checkAvailability
 * yields the status code, resolutionIntent turns that code into an intent that fixes the problem,
 * and showErrorNotification posts a notification that opens a given PendingIntent. The version
 * check comes before the enabled check, so an old, disabled package reports 2.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sulitvpn.app.R;

/**
 * Whether Play services is on the device and usable. Status codes: 0 ok, 1 missing, 2 update
 * needed, 3 disabled.
 */
public class ServicesAvailability {
    public static final String PACKAGE = "com.google.android.gms";

    public int checkAvailability(Context context, int minVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
            // The long version code is compared, so a package below minVersion reports 2 whether
            // or not it is enabled.
            if (info.getLongVersionCode() < minVersion) {
                return 2;
            }
            // A package without applicationInfo counts as enabled.
            return info.applicationInfo != null && !info.applicationInfo.enabled ? 3 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /** The store page for a missing or old Play services, its settings page when disabled, else null. */
    public Intent resolutionIntent(Context context, int status, String tag) {
        if (status == 1 || status == 2) {
            // The campaign suffix carries the app's versionCode and the caller's tag; setPackage
            // limits the intent to the store app, and NEW_TASK lets it start from a non-activity
            // context.
            return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE + "&pcampaignid=gcore_"
                    + AvailabilityConstants.versionCode + "-" + tag)).setPackage("com.android.vending")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (status == 3) {
            return new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", PACKAGE, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return null;
    }

    public void showErrorNotification(Context context, int status, PendingIntent resolution) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        String title = context.getString(R.string.gms_needed_title);
        // Creating a channel that already exists does not fail, so this can run on every call.
        manager.createNotificationChannel(new NotificationChannel("gms_availability", title, NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, "gms_availability")
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.gms_needed_text))
                .setContentIntent(resolution)
                .setAutoCancel(true)
                .build();
        // One notification per status, so a newer check of the same kind replaces it.
        manager.notify("GooglePlayServicesErrorNotification", status, notification);
    }
}

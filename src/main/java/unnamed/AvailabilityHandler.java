/*
 * On message 1, checks whether the platform services meet the required version and, for four
 * status codes, posts an error notification with an optional tap action; any other message is only
 * logged.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class AvailabilityHandler extends LooperHandler {
    public final Context context;

    public final ServicesAvailability availability;

    public AvailabilityHandler(ServicesAvailability availability, Context context) {
        // Uses the creating thread's looper when that thread has one, otherwise the main looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), (byte) 0);
        this.availability = availability;
        // Keeps the application context rather than the caller's, so a queued message holds no
        // Activity reference.
        this.context = context.getApplicationContext();
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            StringBuilder sb = new StringBuilder(50);
            sb.append("Don't know how to handle this message: ");
            sb.append(what);
            Log.w("GoogleApiAvailability", sb.toString());
            return;
        }
        int minVersion = AvailabilityConstants.versionCode;
        int status = availability.checkAvailability(context, minVersion);
        // Only these status codes get a resolution notification.
        if (status == 1 || status == 2 || status == 3 || status == 9) {
            Intent intent = availability.resolutionIntent(context, status, "n");
            // A null resolution intent still shows the notification, only without a tap action;
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android, and
            // FLAG_UPDATE_CURRENT refreshes an existing matching one.
            availability.showErrorNotification(context, status, intent == null ? null : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }
}

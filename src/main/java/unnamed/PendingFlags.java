/*
 * Computed once at class load so callers can OR this value into PendingIntent flags on every
 * release; on older releases 0 adds nothing.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;

public abstract class PendingFlags {
    // PendingIntent.FLAG_MUTABLE on Android 12 and later, nothing before
    public static final int mutableFlag;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mutableFlag = PendingIntent.FLAG_MUTABLE;
        } else {
            mutableFlag = 0;
        }
    }
}

// Stand-in for androidx.core.app.ActivityCompat: only its two permission-request interfaces.
package androidx.core.app;

/**
 * Unlike the library class, this stub has no static helpers such as requestPermissions.
 */
public final class ActivityCompat {
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface RequestPermissionsRequestCodeValidator {
        void validateRequestPermissionsRequestCode(int requestCode);
    }
}

/*
 * Exposes AvailabilityConstants.versionCode as a public static constant here.
 */
package unnamed;

public final class ServicesUtil {
    public static final int versionCode = AvailabilityConstants.versionCode;
}

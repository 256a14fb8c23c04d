/*
 * A single shared instance of the availability checks, created once when the class loads.
 */
package unnamed;

public final class ApiAvailability extends ServicesAvailability {
    public static final ApiAvailability instance = new ApiAvailability();
}

package unnamed;

public final class AvailabilityConstants {
    /** The Play-services version the client code was built against. */
    public static final int versionCode = 12451000;
}

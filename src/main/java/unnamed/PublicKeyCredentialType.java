/*
 * Maps three status strings to constants; fromString needs an exact, case-sensitive match and
 * throws UnsupportedTypeException for any other string, null included.
 */
package unnamed;

/**
 * Status values by their string form.
 */
public enum PublicKeyCredentialType {
    PRESENT("present"), SUPPORTED("supported"), NOT_SUPPORTED("not-supported");

    public final String typeName;

    PublicKeyCredentialType(String typeName) {
        this.typeName = typeName;
    }

    public static PublicKeyCredentialType fromString(String name) throws UnsupportedTypeException {
        for (PublicKeyCredentialType type : values()) {
            if (type.typeName.equals(name)) {
                return type;
            }
        }
        throw new UnsupportedTypeException(name);
    }
}

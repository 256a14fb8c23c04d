/*
 * Checked exception whose message names the unsupported type.
 */
package unnamed;

public final class UnsupportedTypeException extends Exception {
    public UnsupportedTypeException(String type) {
        super("Type " + type + " not supported");
    }
}

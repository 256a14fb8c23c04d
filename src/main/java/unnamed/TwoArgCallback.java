/*
 * Callback that receives two untyped values in a single call.
 */
package unnamed;

public interface TwoArgCallback {
    void accept(Object first, Object second);
}

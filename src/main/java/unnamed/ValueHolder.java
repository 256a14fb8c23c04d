/*
 * Holds one ResultHandle in a final field.
 */
package unnamed;

public final class ValueHolder {
    public final ResultHandle value;

    public ValueHolder(ResultHandle futureResult) {
        this.value = futureResult;
    }
}

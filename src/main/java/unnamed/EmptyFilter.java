/*
 * Stands for a condition whose nine option fields all hold defaults, with one shared INSTANCE.
 * Equality and hashing never read any instance state, so every EmptyFilter behaves the same as any
 * other.
 */
package unnamed;

import java.util.Arrays;

// Option set holding only default values, so all instances are equal.
public final class EmptyFilter implements Condition {

    public static final EmptyFilter INSTANCE = new EmptyFilter();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof EmptyFilter)) return false;

        // The result rests only on these five fixed comparisons and never on obj's fields, so it
        // is the same for every pair of EmptyFilter objects.
        return VpnApi.objectsEqual(null, null) && VpnApi.objectsEqual(null, null) && VpnApi.objectsEqual(null, null)
                && VpnApi.objectsEqual(null, null) && VpnApi.objectsEqual(null, null);
    }

    @Override
    public final int hashCode() {
        Boolean falseValue = Boolean.FALSE;
        Object[] values = new Object[9];
        values[0] = falseValue;
        values[1] = falseValue;
        values[2] = null;
        values[3] = falseValue;
        values[4] = falseValue;
        values[5] = null;
        values[6] = null;
        values[7] = null;
        values[8] = null;
        // The array is fixed, so every instance gets the same hash, which keeps hashCode
        // consistent with equals.
        return Arrays.hashCode(values);
    }

}

/*
 * Immutable Condition value holding an enabled flag and an optional label, both read from a
 * CallbackHolder's first and second fields. EMPTY comes from a kind-6 holder with first set to
 * false.
 */
package unnamed;

import java.util.Arrays;

public final class Option implements Condition {
    public static final Option EMPTY;

    public final boolean enabled;
    public final String label;

    static {
        CallbackHolder builder = new CallbackHolder((byte) 6);
        builder.first = Boolean.FALSE;
        EMPTY = new Option(builder);
    }

    public Option(CallbackHolder builder) {
        // first must hold a Boolean and second a String or null, or these casts fail.
        this.enabled = ((Boolean) builder.first).booleanValue();
        this.label = (String) builder.second;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Option)) {
            return false;
        }
        Option that = (Option) other;
        return VpnApi.objectsEqual(null, null)
                && (this.enabled == that.enabled)
                && VpnApi.objectsEqual(this.label, that.label);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] { null, Boolean.valueOf(this.enabled), this.label });
    }
}

package unnamed;

import java.util.Arrays;

public final class LongValue extends CborValue {
  public final long value;

  public LongValue(long value) {
    this.value = value;
  }

  @Override
  public final int getMajorType() {
    // Negative values get a different major type than zero and positive values.
    return majorTypeOf(this.value >= 0 ? (byte) 0 : (byte) 32);
  }

  /**
   * Orders by major type first, then by magnitude. So -5 and 5 never compare equal, while within
   * one sign a larger absolute value sorts later.
   */
  @Override
  public final int compareTo(Object obj) {
    CborValue other = (CborValue) obj;
    if (getMajorType() != other.getMajorType()) {
      return getMajorType() - other.getMajorType();
    }
    LongValue longValue = (LongValue) other;
    long abs = Math.abs(this.value);
    long abs2 = Math.abs(longValue.value);
    return Long.compareUnsigned(abs, abs2);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || LongValue.class != obj.getClass()) {
      return false;
    }
    LongValue longValue = (LongValue) obj;
    return this.value == longValue.value;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[]{Integer.valueOf(getMajorType()), Long.valueOf(this.value)});
  }

  @Override
  public final String toString() {
    return Long.toString(this.value);
  }
}

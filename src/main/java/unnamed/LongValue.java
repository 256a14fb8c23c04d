package unnamed;

import java.util.Arrays;

public final class LongValue extends Asn1Object {
  public final long value;

  public LongValue(long value) {
    this.value = value;
  }

  @Override
  public final int getTagClass() {
    // Negative values get a different tag class than zero and positive values.
    return tagClassOf(this.value >= 0 ? (byte) 0 : (byte) 32);
  }

  /**
   * Orders by tag class first, then by magnitude. So -5 and 5 never compare equal, while within
   * one sign a larger absolute value sorts later.
   */
  @Override
  public final int compareTo(Object obj) {
    Asn1Object asn1Object = (Asn1Object) obj;
    if (getTagClass() != asn1Object.getTagClass()) {
      return getTagClass() - asn1Object.getTagClass();
    }
    LongValue longValue = (LongValue) asn1Object;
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
    return Arrays.hashCode(new Object[]{Integer.valueOf(getTagClass()), Long.valueOf(this.value)});
  }

  @Override
  public final String toString() {
    return Long.toString(this.value);
  }
}

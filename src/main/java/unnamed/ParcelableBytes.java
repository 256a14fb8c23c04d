/*
 * Parcelable value bundling a flag, a byte array and a label. The constructor enforces non-null
 * data and label only when the flag is set. Equality and hashing use array contents rather than
 * the array reference. writeToParcel emits the three values as numbered fields inside one
 * size-prefixed block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

public final class ParcelableBytes extends AbstractSafeParcelable {
  /**
   * Instances are rebuilt from a parcel by a shared ParcelCreator selected by tag 22.
   */
  public static final Parcelable.Creator<ParcelableBytes> CREATOR = new ParcelCreator((byte) 22);

  public final boolean flag;
  public final byte[] data;
  public final String label;
  /**
   * With flag true, the bytes and the label must both be non-null; otherwise nulls are accepted.
   */
  public ParcelableBytes(boolean flag, byte[] data, String label) {
    if (flag) {
      VpnUtils.checkNotNull(data);
      VpnUtils.checkNotNull(label);
    }
    this.flag = flag;
    this.data = data;
    this.label = label;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ParcelableBytes)) {
      return false;
    }
    ParcelableBytes other = (ParcelableBytes) obj;
    // Arrays.equals compares byte by byte, so two distinct arrays with the same contents count as
    // equal.
    return this.flag == other.flag && Arrays.equals(this.data, other.data) && Objects.equals(this.label, other.label);
  }

  @Override
  public final int hashCode() {
    // Combines the flag and label hash with the array's content hash, so equal instances hash
    // alike.
    return (Objects.hash(Boolean.valueOf(this.flag), this.label) * 31) + Arrays.hashCode(this.data);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The value returned here closes the block in endHeader. Field 1 is the flag as a 4-byte int,
    // field 2 the bytes and field 3 the label.
    int afterSize = VpnApi.beginHeader(dest, 20293);
    VpnApi.writeHeader(dest, 1, 4);
    dest.writeInt(this.flag ? 1 : 0);
    VpnApi.writeByteArray(dest, 2, this.data);
    VpnApi.writeString(dest, 3, this.label);
    VpnApi.endHeader(dest, afterSize);
  }
}

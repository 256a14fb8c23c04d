/*
 * Parcelable value pairing a flag with a text. Instances are immutable. Equality and hashing use
 * both fields, and writeToParcel emits them as numbered fields inside one size-prefixed block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FlaggedText extends AbstractSafeParcelable {
  /**
   * Instances are rebuilt from a parcel by a shared ParcelCreator selected by tag 21.
   */
  public static final Parcelable.Creator<FlaggedText> CREATOR = new ParcelCreator((byte) 21);

  public final boolean flag;
  public final String text;
  /**
   * When flag is true the text must be non-null; with flag false a null text is accepted.
   */
  public FlaggedText(String text, boolean flag) {
    if (flag) {
      VpnUtils.checkNotNull(text);
    }
    this.flag = flag;
    this.text = text;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof FlaggedText)) {
      return false;
    }
    FlaggedText other = (FlaggedText) obj;
    // Two instances are equal only when both the flag and the text match under
    // VpnApi.objectsEqual.
    return this.flag == other.flag && VpnApi.objectsEqual(this.text, other.text);
  }

  @Override
  public final int hashCode() {
    // Hashes the same two fields that equals compares, so equal instances hash alike.
    return Arrays.hashCode(new Object[]{Boolean.valueOf(this.flag), this.text});
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The value returned here is handed to endHeader, which closes the block. Field 1 is the flag
    // written as a 4-byte int, 1 or 0, and field 2 is the text.
    int afterSize = VpnApi.beginHeader(dest, 20293);
    VpnApi.writeHeader(dest, 1, 4);
    dest.writeInt(this.flag ? 1 : 0);
    VpnApi.writeString(dest, 2, this.text);
    VpnApi.endHeader(dest, afterSize);
  }
}

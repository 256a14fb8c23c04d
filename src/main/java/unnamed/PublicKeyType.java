/*
 * Parcelable holder of a credential type and an optional string value. The constructor rejects a
 * null type name and turns an unparseable one into IllegalArgumentException. equals and hashCode
 * use the same two fields. writeToParcel stores the type's name as field 2 and the value as field
 * 3 inside one header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

// Parcelable pair of a credential type (parsed from its string form) and an optional value.
public final class PublicKeyType extends AbstractSafeParcelable {

    public static final Parcelable.Creator<PublicKeyType> CREATOR = new ParcelCreator((byte) 19);

    static {
        // Both instances are thrown away; creating them at class load makes initialization fail if
        // fromString rejects either name.
        new PublicKeyType("supported", null);
        new PublicKeyType("not-supported", null);
    }

    public final PublicKeyCredentialType type;
    public final String value;

    public PublicKeyType(String typeName, String value) {
        VpnUtils.checkNotNull(typeName);
        try {
            this.type = PublicKeyCredentialType.fromString(typeName);
        } catch (UnsupportedTypeException e) {
            // The checked parse error is wrapped, so callers see an unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PublicKeyType)) {
            return false;
        }
        PublicKeyType that = (PublicKeyType) obj;
        return VpnUtils.objectsEqual(this.type, that.type) && VpnUtils.objectsEqual(this.value, that.value);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.type, this.value});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int h0 = VpnApi.beginHeader(parcel, 20293);
        VpnApi.writeString(parcel, 2, this.type.typeName);
        VpnApi.writeString(parcel, 3, this.value);
        VpnApi.endHeader(parcel, h0);
    }
}

package unnamed;

/**
 * Base of the safe parcelables: each writes its fields between VpnApi.beginHeader and endHeader,
 * and its CREATOR is a ParcelCreator of its kind.
 */
public abstract class AbstractSafeParcelable implements ParcelableObject {
    @Override
    public int describeContents() {
        return 0;
    }
}

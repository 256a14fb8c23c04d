package unnamed;

import android.os.Bundle;

/** A credential whose content is a bundle of the provider's keys. */
public class BaseRequest extends BaseCredential {
    public final Bundle bundle;

    public BaseRequest(String type, Bundle bundle) {
        super(type);
        this.bundle = bundle;
    }
}

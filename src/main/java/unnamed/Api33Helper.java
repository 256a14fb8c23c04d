package unnamed;

import android.content.Intent;

public abstract class Api33Helper {
    /** The installer's confirmation intent, read through the typed getter of API 33. */
    public static Intent getParcelableIntent(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}

/*
 * A BaseRequest built from a type string and Bundle data; after the superclass constructor runs,
 * an empty type is reported through ArgumentChecks.fail.
 */
package unnamed;

import android.os.Bundle;

public class CustomCredential
        extends BaseRequest {
    public CustomCredential(String type, Bundle data) {
        super(type, data);
        if (type.length() <= 0) {
            ArgumentChecks.fail("type should not be empty");
        }
    }
}

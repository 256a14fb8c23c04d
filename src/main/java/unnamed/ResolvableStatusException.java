package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * A task failure whose Status carries a resolution (d).
 */
public class ResolvableStatusException extends ResolvableApiError {
    public ResolvableStatusException(Status status) {
        super(status);
    }
}

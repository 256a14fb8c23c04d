package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * A failed call whose Status carries a resolution (d) that the user can start.
 */
public class ResolvableApiError extends ApiError {
    public ResolvableApiError(Status status) {
        super(status);
    }
}

package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * The exception a task fails with when its call answered a failure Status.
 */
public class StatusApiException extends ApiError {
    public StatusApiException(Status status) {
        super(status);
    }
}

package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * A failed call, carrying its Status; the message is "code: status message".
 */
public class ApiError extends Exception {
    public final Status status;

    public ApiError(Status status) {
        super(status.b + ": " + (status.c != null ? status.c : ""));
        this.status = status;
    }
}

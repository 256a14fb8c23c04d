package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * A pending result that hands whatever it is set to (a Status included) to handleResult.
 */
public interface ResultHandler extends BasePendingResult {
    void handleResult(Object result);

    @Override
    default void e(Status status) {
        handleResult(status);
    }
}

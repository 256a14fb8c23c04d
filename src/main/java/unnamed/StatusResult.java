package unnamed;

import com.google.android.gms.common.api.Status;

// Result that exposes its Status.
public interface StatusResult {
    Status getStatus();
}

// Stand-in for Play services' BasePendingResult: a pending result that is set (e) or failed (c) with a Status.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

public interface BasePendingResult {
    void e(Status status);

    default void c(Status status) {
        e(status);
    }
}

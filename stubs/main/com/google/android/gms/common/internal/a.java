// Stand-in for Play services' BaseGmsClient (obfuscated a): a client of a Play-services service; c is its context, k its pending requests, q() the bound service.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;

import java.util.ArrayList;

import unnamed.AvailabilityConstants;
import unnamed.ClientOptions;
import unnamed.ConnectionCallbacks;
import unnamed.ConnectionFailedListener;
import unnamed.ServiceClient;

public abstract class a implements ServiceClient {
    public final Context c;
    public final ArrayList k = new ArrayList();
    /** The service interface once bound; null while not connected. */
    public volatile IInterface d;

    public a(Context context, Looper looper, int serviceId, ClientOptions options, ConnectionCallbacks callbacks,
            ConnectionFailedListener failedListener) {
        c = context;
    }

    /** Whether the client needs a signed-in account. */
    public boolean j() {
        return false;
    }

    /** The lowest Play-services version the client works with. */
    public int k() {
        return AvailabilityConstants.versionCode;
    }

    /** Extra arguments sent with the service request. */
    public Bundle p() {
        return new Bundle();
    }

    public IInterface q() {
        IInterface service = d;
        if (service == null) throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        return service;
    }
}

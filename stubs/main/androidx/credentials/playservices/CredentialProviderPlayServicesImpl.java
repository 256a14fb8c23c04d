// Stand-in for androidx.credentials.playservices.CredentialProviderPlayServicesImpl: asks HiddenActivity for a Google ID token.
package androidx.credentials.playservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ResultReceiver;

import java.util.concurrent.Executor;

import unnamed.CredentialCallback;
import unnamed.CredentialOptions;
import unnamed.CredentialProvider;
import unnamed.CredentialResponse;
import unnamed.ErrorInfo;
import unnamed.RequestOption;
import unnamed.CustomCredential;
import unnamed.UserCancelledException;

public final class CredentialProviderPlayServicesImpl implements CredentialProvider {
    public final Context context;

    public CredentialProviderPlayServicesImpl(Context context) {
        this.context = context;
    }

    /** Play services are there when their chooser activity is declared in the manifest. */
    @Override
    public boolean isAvailableOnDevice() {
        // The library asks Google Play services whether they are available; this stub only checks
        // that HiddenActivity resolves from the manifest.
        return context.getPackageManager().resolveActivity(new Intent(context, HiddenActivity.class), 0) != null;
    }

    /** The chooser's answer reaches the callback on executor; nothing is answered once the request is cancelled. */
    @Override
    public void onGetCredential(Context context, CredentialOptions options, CancellationSignal cancellationSignal,
            Executor executor, CredentialCallback callback) {
        if (cancellationSignal.isCanceled()) {
            return;
        }
        RequestOption option = (RequestOption) options.options.get(0);
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                if (cancellationSignal.isCanceled()) {
                    return;
                }
                if (resultCode == HiddenActivity.c) {
                    executor.execute(() -> callback.onCredentialResult(new CredentialResponse(new CustomCredential(option.type, data))));
                } else {
                    executor.execute(() -> callback.onError(new UserCancelledException("activity is cancelled by the user.")));
                }
            }
        };
        try {
            context.startActivity(new Intent(context, HiddenActivity.class)
                    .putExtra("RESULT_RECEIVER", receiver).putExtra("REQUEST_BUNDLE", option.requestData));
        } catch (Exception e) {
            executor.execute(() -> callback.onError(new ErrorInfo("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", (byte) 3)));
        }
    }
}

/*
 * Adapts the app's credential request to the platform CredentialManager. Each RequestOption
 * becomes a CredentialOption limited to its allowed providers, and the built request is sent with
 * the caller's cancellation signal and executor. The outcome comes back through the caller's
 * callback: a success is wrapped as a CustomCredential with the returned type and data, and a
 * failure is mapped by its type string to user-cancelled, retryable or a general CredentialError.
 * The manager is null when the device lacks the credentials feature, and isAvailableOnDevice
 * reports that.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import java.util.concurrent.Executor;

/** The platform's credential manager (API 34+), present only when the device runs its service. */
public final class PlatformProvider implements CredentialProvider {
    /**
     * This is null when the feature is absent, and onGetCredential uses it without a check, so
     * callers must confirm isAvailableOnDevice first.
     */
    public final CredentialManager manager;

    public PlatformProvider(Context context) {
        // The credential service is there only on a device with the credentials feature.
        this.manager = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CREDENTIALS)
                ? (CredentialManager) context.getSystemService(Context.CREDENTIAL_SERVICE) : null;
    }

    @Override
    public boolean isAvailableOnDevice() {
        return manager != null;
    }

    @Override
    public void onGetCredential(Context context, CredentialOptions options, CancellationSignal cancellationSignal,
            Executor executor, CredentialCallback callback) {
        // The request's own data bundle is empty; all request content travels in the options.
        GetCredentialRequest.Builder request = new GetCredentialRequest.Builder(new Bundle());
        for (Object item : options.options) {
            // Every item in options.options is cast to RequestOption, so an element of any other
            // type throws ClassCastException here.
            RequestOption option = (RequestOption) item;
            request.addCredentialOption(new CredentialOption.Builder(option.type, option.requestData, option.candidateQueryData)
                    .setAllowedProviders(option.allowedProviders).build());
        }
        manager.getCredential(context, request.build(), cancellationSignal, executor,
                new OutcomeReceiver<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse response) {
                        // Only the credential's type and data bundle are passed on.
                        Credential credential = response.getCredential();
                        callback.onCredentialResult(new CredentialResponse(new CustomCredential(credential.getType(), credential.getData())));
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        String type = e.getType();
                        // User cancellation and interruption get their own exception types so
                        // callers can tell them apart; any other type string is kept, with its
                        // message, in a CredentialError.
                        callback.onError(GetCredentialException.TYPE_USER_CANCELED.equals(type) ? new UserCancelledException(e.getMessage())
                                : GetCredentialException.TYPE_INTERRUPTED.equals(type) ? new RetryableException(e.getMessage())
                                : new CredentialError(type, e.getMessage()));
                    }
                });
    }
}

/*
 * One class serving several callback roles through a single value field. What the field holds
 * depends on the constructor: a SignInConfig, a SparseIntArray or CopyOnWriteArraySet, an
 * AccountStore, or any caller-given object. Each interface method casts value to the type it
 * needs, so an instance only works for the methods matching how it was built. Anything else throws
 * ClassCastException. getInstance keeps one AccountStore-backed instance for the process.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.vellenor.vpn.LoginActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class SharedHolder implements ResultHandler, TwoArgConsumer, TwoArgCallback, Holder {
  /**
   * Set once by getInstance; holds the AccountStore-backed holder.
   */
  public static SharedHolder instance;
  public final Object value;

  /**
   * The api argument is not kept; only the config is stored, for accept to send.
   */
  public SharedHolder(ConfigApi api, SignInConfig config) {
    this.value = config;
  }

  public SharedHolder(Object value) {
    this.value = value;
  }

  /**
   * Kind 5 gives a SparseIntArray; any other kind gives a CopyOnWriteArraySet.
   */
  public SharedHolder(byte kind) {
    switch (kind) {
      case 5: {
        this.value = new SparseIntArray();
        return;
      }
      default:
        this.value = new CopyOnWriteArraySet<>();
        return;
    }
  }

  /**
   * Loads the account store, then reads the default account name. If the name is non-empty, it
   * reads the "googleSignInOptions:" entry for that name and passes any value found to
   * GoogleSignInOptions.b. The result is not kept and a JSONException is ignored.
   */
  public SharedHolder(Context context) {
    this.value = AccountStore.open(context);
    AccountStore accountStore = (AccountStore) value;
    accountStore.ensureLoaded();
    String string = accountStore.getString("defaultGoogleSignInAccount");
    if (!TextUtils.isEmpty(string)) {
      String string2 = ((AccountStore) value).getString("googleSignInOptions:" + string);
      if (string2 != null) {
        try {
          GoogleSignInOptions.b(string2);
        } catch (JSONException ignored) {
        }
      }
    }
  }

  /**
   * Lazily builds the shared instance from the application context. The inner lock on the same
   * class is reentrant, so nesting does not deadlock.
   */
  public static SharedHolder getInstance(Context context) {
    SharedHolder sharedHolder;
    synchronized (SharedHolder.class) {
      Context applicationContext = context.getApplicationContext();
      synchronized (SharedHolder.class) {
        SharedHolder sharedHolder2 = instance;
        if (sharedHolder2 == null) {
          sharedHolder2 = new SharedHolder(applicationContext);
          instance = sharedHolder2;
        }
        sharedHolder = sharedHolder2;
      }
    }
    return sharedHolder;
  }

  /**
   * Expects value to be a FragmentManager and result a map of permission to Boolean. Keys and
   * values come from the same map, so their orders match. Each granted value becomes 0 and each
   * denied value -1, so {A=true, B=false} gives [0, -1]. It then takes the oldest pending request
   * and logs a warning if there is none or its fragment is no longer found.
   */
  @Override
  public void handleResult(Object result) {
    Map map = (Map) result;
    FragmentManager fragmentManager = (FragmentManager) value;
    String[] strArr = (String[]) map.keySet().toArray(new String[0]);
    ArrayList as = new ArrayList(map.values());
    int[] grantResults = new int[as.size()];
    for (int i = 0; i < as.size(); i++) {
      grantResults[i] = ((Boolean) as.get(i)).booleanValue() ? 0 : -1;
    }
    PendingPermissionRequest pollFirst = (PendingPermissionRequest) fragmentManager.pendingPermissionRequests.pollFirst();
    if (pollFirst == null) {
      Log.w("FragmentManager", "No permissions were requested for " + this);
      return;
    }
    String str = pollFirst.who;
    if (fragmentManager.fragmentStore.findFragmentByWho(str) == null) {
      Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + str);
    }
  }

  /**
   * Expects value to be a SignInConfig. The parcel carries the callback stub's binder first and
   * the encoded config second, then goes to the proxy obtained from client.q() with
   * ConfigCodec.METHOD_ID. The receiver reads in that order.
   */
  @Override
  public void accept(Object rpcClient, Object callback) {
    com.google.android.gms.common.internal.a client = (ConfigClient) rpcClient;
    ResultCallback resultCallback = (ResultCallback) callback;
    SignInCallbackStub typeCodec = new SignInCallbackStub(resultCallback, (byte) 1);
    BaseProxy proxy = (ConfigBinder) client.q();
    SignInConfig signInConfig = (SignInConfig) value;
    Parcel parcel2 = proxy.obtainParcel();
    parcel2.writeStrongBinder(typeCodec);
    ConfigCodec.write(parcel2, signInConfig);
    proxy.transact(parcel2, ConfigCodec.METHOD_ID);
  }

  /**
   * Completes the sync result with two flags: the first is set only for a user cancellation, the
   * second only for a retryable error.
   */
  public void onError(Object error) {
    CredentialException credentialException = (CredentialException) error;
    SyncResult syncResult = (SyncResult) value;
    credentialException.getMessage();
    syncResult.complete(credentialException instanceof UserCancelledException, credentialException instanceof RetryableException);
  }

  /**
   * Only a CustomCredential of the Google ID-token type is used. Its token is parsed from the
   * bundle and handed to the LoginActivity's executor as a UiTask. A parse failure or any other
   * credential completes with both flags false.
   */
  public void onCredentialResult(Object response) {
    CredentialResponse response2 = (CredentialResponse) response;
    SyncResult syncResult = (SyncResult) value;
    BaseCredential requestObject = response2.credential;
    if ((requestObject instanceof CustomCredential) && "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals(requestObject.type)) {
      try {
        String idToken = IdTokenParser.parse(((CustomCredential) requestObject).bundle).idToken;
        ((LoginActivity) syncResult.activity).executor.execute(new UiTask(syncResult, idToken, (byte) 10));
        return;
      } catch (Exception e) {
        syncResult.complete(false, false);
        return;
      }
    }
    syncResult.complete(false, false);
  }

  /**
   * Clears all stored entries while holding both this object's monitor and the store's lock. apply
   * finishes the write asynchronously.
   */
  public synchronized void clearAll() {
    AccountStore accountStore = (AccountStore) value;
    ReentrantLock lock = accountStore.lock;
    lock.lock();
    try {
      accountStore.prefs.edit().clear().apply();
    } finally {
      lock.unlock();
    }
  }

  /**
   * Creates the unknown-credential error if it is missing, then always throws IllegalStateException.
   */
  public Object requireContext() {
    if (VpnApi.unknownError == null) {
      VpnApi.unknownError = new UnknownCredentialException();
    }
    // The empty block only waits until no other thread holds VpnApi.LOCK before the throw below.
    synchronized (VpnApi.LOCK) {
    }
    throw new IllegalStateException("Must call PhenotypeContext.setContext() first");
  }
}

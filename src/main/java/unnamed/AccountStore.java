package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The stored sign-in accounts and options (prefs "com.google.android.gms.signin"); reads and
 * writes hold lock.
 */
public final class AccountStore {
    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences prefs;

    public AccountStore(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static AccountStore open(Context context) {
        return new AccountStore(context.getApplicationContext());
    }

    /** Waits until the preferences file has been read. */
    public void ensureLoaded() {
        lock.lock();
        try {
            prefs.getAll();
        } finally {
            lock.unlock();
        }
    }

    public String getString(String key) {
        lock.lock();
        try {
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }
}

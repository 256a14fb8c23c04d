/*
 * Produces a per-install identifier and queues pings. When ANDROID_ID is usable, it is hashed into
 * a name-based UUID that stays the same across calls. Otherwise a random UUID is generated once
 * and kept in the "install" preferences. Pings run as PingRunnable tasks on one background thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class InstallId {
  /**
   * With a single thread, pings run one at a time in the order they were submitted.
   */
  public static final ExecutorService executor = Executors.newSingleThreadExecutor();

  public static void sendPing(Context context, String action, boolean connected) {
    // Only the application context is captured in the queued task.
    Context ctx = context.getApplicationContext();
    executor.execute(new PingRunnable(ctx, action, connected, (byte) 1));
  }

  /**
   * Synchronized so two first-time callers cannot each create and store a different random ID.
   */
  public static synchronized String getInstallId(Context context) {
    String androidId = null;
    try {
      androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Exception ignored) {
    }

    // A null, empty or excluded value falls through to the stored ID. Otherwise the ID comes from
    // the "phantom-vpn:" prefix plus ANDROID_ID, so it is the same on every call.
    if (androidId != null && !androidId.isEmpty() && !"9774d56d682e549c".equals(androidId)) {
      // Derive a stable UUID from the ANDROID_ID
      return UUID.nameUUIDFromBytes(
          ("phantom-vpn:" + androidId).getBytes(StandardCharsets.UTF_8)
      ).toString();
    }

    // The first call creates and stores a random UUID; later calls read it back. apply writes
    // asynchronously.
    SharedPreferences prefs = context.getSharedPreferences("install", Context.MODE_PRIVATE);
    String id = prefs.getString("id", null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      prefs.edit().putString("id", id).apply();
    }
    return id;
  }
}

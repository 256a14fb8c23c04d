/*
 * Background job whose type byte picks one of two tasks. Type 0 redeems a value for a MainActivity
 * and posts the outcome to the UI thread. Any other type sends a JSON ping event to /api/v1/ping
 * with the install id, the event name, a connected flag, and app and device details. When a stored
 * older id differs from the current one, it is sent as old and cleared from preferences only after
 * a 200 reply.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.vellenor.vpn.MainActivity;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class PingRunnable implements Runnable {
   public final byte type;
   public final Context context;
   public final String value;
   public final boolean flag;

   public PingRunnable(Context context, String value, boolean flag, byte type) {
      this.type = type;
      this.context = context;
      this.value = value;
      this.flag = flag;
   }

   @Override
   public final void run() {
      byte type = this.type;
      MoveNeededException moveError = null;
      String value = this.value;
      Context context = this.context;
      switch(type) {
         case 0: {
            MainActivity activity = (MainActivity)context;
            boolean flag = this.flag;
            String message = null;
            Account account;

            // A MoveNeededException is kept whole, while any other exception is kept only as its
            // message. All three outcomes reach RedeemResult on the UI thread.
            try {
               account = Account.redeem(activity, value, flag);
            } catch (MoveNeededException e) {
               account = null;
               moveError = e;
            } catch (Exception e) {
               message = e.getMessage();
               account = null;
            }

            activity.runOnUiThread(new RedeemResult(activity, moveError, message, flag, account));
            return;
         }
         default: {
            boolean connected = this.flag;

            HttpsURLConnection connection = null;
            try {
               String installId = InstallId.getInstallId(context);
               // Reads the id saved under key id in the install preferences, null when none was
               // saved.
               String oldId = context.getSharedPreferences("install", Context.MODE_PRIVATE).getString("id", null);
               JSONObject payload = (new JSONObject()).put("id", installId).put("event", value).put("connected", connected)
                       .put("v", "2.0.5").put("code", 45).put("sdk", Build.VERSION.SDK_INT)
                       .put("model", (Build.MANUFACTURER + " " + Build.MODEL).trim());
               // With stored id A and current id B, old=A is added; equal ids or no stored id add
               // nothing.
               if (oldId != null && !oldId.equals(installId)) {
                  payload.put("old", oldId);
               }

               connection = VpnUtils.openApiConnection(6000, context, "/api/v1/ping", "POST");
               byte[] bytes = payload.toString().getBytes(StandardCharsets.UTF_8);
               OutputStream outputStream = connection.getOutputStream();

               // On a failed write the stream is closed, any close error is attached as
               // suppressed, and the original is rethrown, matching try-with-resources.
               try {
                  outputStream.write(bytes);
               } catch (Throwable e) {
                  if (outputStream != null) {
                     try {
                        outputStream.close();
                     } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                     }
                  }

                  throw e;
               }

               outputStream.close();
               int responseCode = connection.getResponseCode();
               connection.disconnect();
               // The stored id is cleared only after the server accepts the ping, so a failed send
               // reports old again on the next ping.
               if (responseCode == 200 && oldId != null && !oldId.equals(installId)) {
                  context.getSharedPreferences("install", Context.MODE_PRIVATE).edit().remove("id").apply();
               }
            } catch (Exception e) {
               // Any failure is swallowed after disconnecting, and the ping is not retried here.
               if (connection != null) connection.disconnect();
            }
            return;
         }
      }
   }
}

/*
 * Runnable whose type byte picks one of ten jobs, each casting the target to the type it needs, so
 * the byte and the target must match. Several are short UI steps: finishing sign-in setup, a back
 * press, reporting a selector launch failure, refreshing an inbox and a scale-back animation. The
 * rest call the API and hand results to the UI thread: starting an email login, refreshing and
 * pinging servers, uploading saved crash reports, and a timed account check that can disconnect
 * the service.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.vellenor.vpn.InboxActivity;
import com.vellenor.vpn.LoginActivity;
import com.vellenor.vpn.MainActivity;
import com.vellenor.vpn.PhantomApp;
import com.vellenor.vpn.PhantomVpnService;
import com.sulitvpn.app.R;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
   public final byte type;
   public final Object target;

   public TaskRunnable(Object target, byte type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void run() {
      Object target = this.target;
      switch(this.type) {
         case 0: {
            BaseSignInActivity signInActivity = (BaseSignInActivity)target;
            signInActivity.finishSetup();
            return;
         }
         case 1: {
            ComponentDialog dialog = (ComponentDialog)target;
            ComponentDialog.callSuperOnBackPressed(dialog);
            return;
         }
         case 2: {
            Provider provider = (Provider)target;
            Holder holder = provider.getHolder();
            // Cases 2 and 3 report the same error through the shared holder and differ only in
            // where the holder comes from.
            ErrorInfo error = new ErrorInfo("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", (byte)3);
            ((SharedHolder)holder).onError(error);
            return;
         }
         case 3: {
            ClientHolder clientHolder = (ClientHolder)target;
            Holder holder = clientHolder.getHolder();
            ErrorInfo error = new ErrorInfo("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", (byte)3);
            ((SharedHolder)holder).onError(error);
            return;
         }
         case 4: {
            InboxActivity activity = (InboxActivity)target;
            activity.refreshList();
            return;
         }
         case 5: {
            LoginActivity activity = (LoginActivity)target;
            Exception error;

            // Any failure, including building the JSON, is captured rather than thrown, so
            // LoginResult always runs with either null or the exception.
            try {
               String email = activity.email;
               VpnApi.postJson(activity, "/api/v1/auth/start", (new JSONObject()).put("email", email).put("lang", VpnApi.getLanguageCode(activity)));
               error = null;
            } catch (Exception e) {
               error = e;
            }

            activity.runOnUiThread(new LoginResult(activity, error, (byte)1));
            return;
         }
         case 6: {
            View view = (View)target;
            // Returns the view to its normal scale of 1.0 over 120 ms.
            view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(120L).start();
            return;
         }
         case 7: {
            UsageRefresher refresher = (UsageRefresher)target;
            MainActivity activity = refresher.activity;
            List servers;

            try {
               // The list is fetched from the network until one fetch succeeds. After that, and
               // after any fetch failure, it comes from loadServers instead.
               if (!activity.serversFetched) {
                  servers = VpnApi.fetchServers(activity);
                  activity.serversFetched = true;
               } else {
                  servers = VpnApi.loadServers(activity);
               }
            } catch (Exception e) {
               servers = VpnApi.loadServers(activity);
            }

            // Pinging is skipped for an empty list, and RefreshCallback is told whether the list
            // is empty.
            if (!servers.isEmpty()) {
               VpnApi.pingServers(servers);
            }

            boolean empty = servers.isEmpty();
            activity.runOnUiThread(new RefreshCallback(refresher, empty));
            return;
         }
         case 8: {
            Context context = (PhantomApp)target;

            try {
               // Waits 4 seconds before scanning; an interrupt just ends the wait early.
               Thread.sleep(4000L);
            } catch (InterruptedException e) {
            }

            File[] files = (new File(context.getFilesDir(), "crashes")).listFiles();
            if (files != null && files.length != 0) {
               // Sorting by path sends reports in file-name order.
               Arrays.sort(files);

               for (File file : files) {
                  JSONObject report;
                  try {
                     report = (new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))).put("id", InstallId.getInstallId(context));
                  } catch (Exception e) {
                     // A report that cannot be read or parsed is deleted and skipped without being
                     // sent.
                     file.delete();
                     continue;
                  }

                  HttpsURLConnection connection = null;
                  try {
                     connection = VpnUtils.openApiConnection(8000, context, "/api/v1/crash", "POST");
                     OutputStream outputStream = connection.getOutputStream();

                     try {
                        outputStream.write(report.toString().getBytes(StandardCharsets.UTF_8));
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
                     // A reply of 200 or 400 deletes the file and moves on. Any other code, such
                     // as 500, ends the whole run and keeps this file and all later ones.
                     if (responseCode != 200 && responseCode != 400) {
                        return;
                     }

                     file.delete();
                  } catch (Exception e) {
                     // A network error also ends the run after disconnecting, keeping the file on
                     // disk.
                     if (connection != null) connection.disconnect();
                     return;
                  }
               }
            }
            return;
         }
         default: {
            VpnTimerTask task = (VpnTimerTask)target;

            try {
               // Disconnects with the expired message only when the fetched account is inactive
               // and the service state is CONNECTED. Errors from the fetch are ignored, so the
               // update and expiry reminders below still run.
               if (!Account.fetch(task.service).active && PhantomVpnService.state == ConnectionState.CONNECTED) {
                  PhantomVpnService service = task.service;
                  service.disconnect(service.getString(R.string.err_expired));
               }
            } catch (Exception e) {
            }

            VpnUtils.notifyUpdateAvailable(task.service);
            Account.remindIfExpiring(task.service);
            return;
         }
      }
   }
}

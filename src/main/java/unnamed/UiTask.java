/*
 * Carries one of many unrelated actions, chosen by kind, as a Runnable: kinds 0 to 8 forward
 * credential outcomes to a callback cast to SharedHolder, kinds 9 to 11 run sign-in calls and
 * report back on the UI thread, 12 and 13 adjust MainActivity views, 14 does a job's periodic
 * work, and every other kind renders one support-chat poll response. Both payload fields are plain
 * Objects cast per kind, so each kind must be paired with matching target and argument types or
 * run() throws ClassCastException. Kind 10 chains into kind 11 by posting a new UiTask, and the
 * chat branch reads and updates SupportActivity's shared state such as lastMessageId, seenIds and
 * pendingMessages.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellenor.vpn.LoginActivity;
import com.vellenor.vpn.MainActivity;
import com.vellenor.vpn.NotifyJobService;
import com.vellenor.vpn.SupportActivity;
import com.sulitvpn.app.R;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UiTask implements Runnable {
    // Selects which action run() performs.
    public final byte kind;

    /**
     * The object the chosen kind acts on: a provider, holder, callback, activity, job service or
     * SyncResult, depending on kind.
     */
    public final Object target;

    /**
     * The payload for that action; for kind 11 it is null when sign-in succeeded.
     */
    public final Object argument;

    public UiTask(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only the chat branch reads this; it stays true unless no admin message arrived or a
        // scroll-to-bottom was pending.
        boolean playSound = true;
        String messageText = null;
        // Stays null after a successful call in kinds 9 and 10; otherwise holds the thrown
        // exception, which is passed on as the outcome.
        Exception failure = null;
        switch (this.kind) {
            // Kinds 0 and 4 forward a credential result, kinds 1, 2, 5, 6 and 7 forward an error;
            // each casts the callback to SharedHolder, so a callback of another type throws
            // ClassCastException.
            case 0:
                Provider provider = (Provider) this.target;
                CredentialResult credentialResult = (CredentialResult) this.argument;
                ((SharedHolder) provider.getCallback()).onCredentialResult(credentialResult);
                return;
            case 1:
                Provider failedProvider = (Provider) this.target;
                FailureResult failureResult = (FailureResult) this.argument;
                // The wrapped exception, not the FailureResult itself, is what onError receives.
                Exception providerException = failureResult.exception;
                ((SharedHolder) failedProvider.getCallback()).onError(providerException);
                return;
            case 2:
                Provider errorProvider = (Provider) this.target;
                CredentialError credentialError = (CredentialError) this.argument;
                ((SharedHolder) errorProvider.getCallback()).onError(credentialError);
                return;
            case 3:
                ResultCallback callback = (ResultCallback) this.target;
                Object result = this.argument;
                // getClass() is called only to throw NullPointerException on a null argument
                // before it reaches onError.
                result.getClass();
                ((SharedHolder) callback).onError(result);
                return;
            case 4:
                ClientHolder clientHolder = (ClientHolder) this.target;
                CredentialResult clientResult = (CredentialResult) this.argument;
                ((SharedHolder) clientHolder.getCallback()).onCredentialResult(clientResult);
                return;
            case 5:
                ClientHolder failedHolder = (ClientHolder) this.target;
                FailureResult clientFailure = (FailureResult) this.argument;
                Exception clientException = clientFailure.exception;
                ((SharedHolder) failedHolder.getCallback()).onError(clientException);
                return;
            case 6:
                ClientHolder errorHolder = (ClientHolder) this.target;
                CredentialError clientError = (CredentialError) this.argument;
                ((SharedHolder) errorHolder.getCallback()).onError(clientError);
                return;
            case 7:
                ClientHolder unsupportedHolder = (ClientHolder) this.target;
                CredentialUnsupportedException credentialUnsupportedException = (CredentialUnsupportedException) this.argument;
                ((SharedHolder) unsupportedHolder.getCallback()).onError(credentialUnsupportedException);
                return;
            case 8:
                ResultCallback messageCallback = (ResultCallback) this.target;
                // A null exception message reaches UnknownCredentialException as null text.
                String message = ((Exception) this.argument).getMessage();
                if (message != null) {
                    messageText = message.toString();
                }
                UnknownCredentialException unknownError = new UnknownCredentialException(messageText);
                ((SharedHolder) messageCallback).onError(unknownError);
                return;
            case 9:
                LoginActivity loginActivity = (LoginActivity) this.target;
                String code = (String) this.argument;
                try {
                    // Whether or not this throws, exactly one LoginResult is posted to the UI
                    // thread, carrying null or the thrown exception.
                    VpnApi.verifyEmailCode(loginActivity, loginActivity.email, code);
                } catch (Exception e) {
                    failure = e;
                }
                loginActivity.runOnUiThread(new LoginResult(loginActivity, failure, (byte) 0));
                return;
            case 10:
                SyncResult syncResult = (SyncResult) this.target;
                String idToken = (String) this.argument;
                LoginActivity googleActivity = (LoginActivity) syncResult.activity;
                try {
                    VpnApi.signInWithGoogle(googleActivity, idToken);
                } catch (Exception e) {
                    failure = e;
                }
                // Hands the outcome to kind 11 on the UI thread, reusing the same SyncResult as
                // target.
                googleActivity.runOnUiThread(new UiTask(syncResult, failure, (byte) 11));
                return;
            case 11:
                SyncResult resultSync = (SyncResult) this.target;
                Exception syncError = (Exception) this.argument;
                LoginActivity resultActivity = (LoginActivity) resultSync.activity;
                // The button is re-enabled and made opaque on both success and failure.
                resultActivity.googleButton.setEnabled(true);
                resultActivity.googleButton.setAlpha(1.0f);
                if (syncError == null) {
                    resultActivity.onLoginSuccess();
                    return;
                } else {
                    // A message containing "Google" or "google" is replaced by the generic
                    // Google-login string, any other is shown as is; e.g. "google token expired"
                    // shows R.string.e_login_google while "Timeout" is shown unchanged.
                    resultActivity.showError(!resultActivity.errorMessage(syncError).contains("Google") && !resultActivity.errorMessage(syncError).contains("google") ? resultActivity.errorMessage(syncError) : resultActivity.getString(R.string.e_login_google));
                    return;
                }
            case 12:
                MainActivity mainActivity = (MainActivity) this.target;
                String deviceId = (String) this.argument;
                // Shows only the first eight characters; a device id shorter than eight makes
                // substring throw StringIndexOutOfBoundsException.
                mainActivity.deviceIdValue.setText(deviceId.substring(0, 8));
                return;
            case 13:
                MainActivity inputActivity = (MainActivity) this.target;
                InputMethodManager inputMethodManager = (InputMethodManager) this.argument;
                // Flags of 0 pass no extra show options.
                inputMethodManager.showSoftInput(inputActivity.voucherInput, 0);
                return;
            case 14:
                NotifyJobService notifyJobService = (NotifyJobService) this.target;
                JobParameters jobParameters = (JobParameters) this.argument;
                try {
                    // Each step uses the application context; failures of the message sync and the
                    // account fetch are swallowed so the later steps still run.
                    MessageNotifier.syncMessages(notifyJobService.getApplicationContext());
                } catch (Exception ignored) {
                }
                VpnUtils.notifyUpdateAvailable(notifyJobService.getApplicationContext());
                try {
                    Account.fetch(notifyJobService.getApplicationContext());
                } catch (Exception ignored) {
                }
                Account.remindIfExpiring(notifyJobService.getApplicationContext());
                SupportApi.checkNewMessages(notifyJobService.getApplicationContext());
                // false tells the scheduler not to reschedule this run; calling jobFinished ends
                // the job's execution.
                notifyJobService.jobFinished(jobParameters, false);
                return;
            default:
                SupportActivity supportActivity = (SupportActivity) this.target;
                JSONObject response = (JSONObject) this.argument;
                // A finishing activity gets no view updates from a late response.
                if (supportActivity.isFinishing()) {
                    return;
                }
                String welcome = response.optString("welcome", "");
                // An empty or missing welcome falls back to the default string.
                supportActivity.welcomeText.setText(welcome.isEmpty() ? supportActivity.getString(R.string.support_welcome_default) : welcome);
                // Missing fields arrive as false, 0 and an empty away text through the opt
                // getters.
                supportActivity.updateStatus(response.optBoolean("show"), response.optBoolean("online"), response.optLong("next_open"), response.optString("away", ""));
                JSONArray messages = response.optJSONArray("messages");
                boolean hasAdminMessage = false;
                boolean hasNewMessages = false;
                // A missing or non-array messages field yields null and skips the loop; null
                // entries are skipped inside it.
                for (int index = 0; messages != null && index < messages.length(); index++) {
                    JSONObject entry = messages.optJSONObject(index);
                    if (entry != null) {
                        long messageId = entry.optLong("id");
                        // lastMessageId keeps the highest id in any response, including entries
                        // not rendered below; for ids 38, 41, 41 with chatStart 40 it ends at 41.
                        supportActivity.lastMessageId = Math.max(supportActivity.lastMessageId, messageId);
                        // Renders only ids newer than chatStart that seenIds did not hold yet; in
                        // the example above 38 is skipped, the first 41 is rendered and the second
                        // 41 is dropped because add returns false.
                        if (messageId > supportActivity.chatStart && supportActivity.seenIds.add(messageId)) {
                            String sender = entry.optString("from");
                            // A sender of "s" produces an ended-chat card instead of a bubble.
                            if ("s".equals(sender)) {
                                // Server timestamps are in seconds; multiplying by 1000 gives the
                                // milliseconds Date expects.
                                long timestamp = entry.optLong("ts") * 1000;
                                LinearLayout endedCard = new LinearLayout(supportActivity);
                                endedCard.setOrientation(LinearLayout.VERTICAL);
                                endedCard.setGravity(1);
                                endedCard.setBackground(supportActivity.roundedBackground(-15788506, -14274494, 16));
                                endedCard.setPadding(supportActivity.dp(16), supportActivity.dp(12), supportActivity.dp(16), supportActivity.dp(12));
                                endedCard.addView(supportActivity.createTextView("🔒  " + supportActivity.getString(R.string.support_ended_title), 14, -1709326, true));
                                TextView endedText = supportActivity.createTextView(supportActivity.getString(R.string.support_ended_text), 12, -7629401, false);
                                endedText.setPadding(0, supportActivity.dp(4), 0, supportActivity.dp(2));
                                endedText.setLineSpacing(0.0f, 1.15f);
                                endedCard.addView(endedText);
                                endedCard.addView(supportActivity.createTextView(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(timestamp)), 10, -10787465, false));
                                // Full width and wrapped height, with dp margins on all four
                                // sides.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                                layoutParams.topMargin = supportActivity.dp(14);
                                layoutParams.bottomMargin = supportActivity.dp(6);
                                layoutParams.leftMargin = supportActivity.dp(18);
                                layoutParams.rightMargin = supportActivity.dp(18);
                                supportActivity.messageList.addView(endedCard, layoutParams);
                                hasNewMessages = true;
                            } else {
                                // "u" marks the user's own messages; any other sender is treated
                                // as the admin side.
                                boolean fromUser = "u".equals(sender);
                                // A user message that is still pending locally is already shown.
                                if (!fromUser || !supportActivity.pendingMessages.remove(entry.optString("text"))) {
                                    // Admin messages, and user messages not matched in
                                    // pendingMessages, become bubbles; only admin ones set
                                    // hasAdminMessage.
                                    supportActivity.addMessageBubble(fromUser, entry.optString("text"), entry.optLong("ts") * 1000, null);
                                    hasNewMessages = true;
                                    if (!fromUser) {
                                        hasAdminMessage = true;
                                    }
                                }
                            }
                        }
                    }
                }
                boolean closed = response.optBoolean("closed");
                long closedId = response.optLong("closed_id");
                if (!closed) {
                    // A closed_id counts only while closed is true; e.g. closed with closed_id 55
                    // and chatStart 40 sets chatEnded, but with chatStart 60 it does not, since
                    // that closure is older than the current chat.
                    closedId = 0;
                }
                supportActivity.closedId = closedId;
                supportActivity.chatEnded = supportActivity.closedId > supportActivity.chatStart;
                // Runs after chatEnded is set so the views reflect this response.
                supportActivity.updateVisibility();
                long lastAdmin = response.optLong("last_admin");
                SharedPreferences sharedPreferences = supportActivity.getSharedPreferences("support", Context.MODE_PRIVATE);
                // notified_admin only moves forward; a lower last_admin never overwrites it, and
                // apply() writes it in the background.
                if (lastAdmin > sharedPreferences.getLong("notified_admin", 0L)) {
                    sharedPreferences.edit().putLong("notified_admin", lastAdmin).apply();
                }
                if (hasNewMessages) {
                    // One scroll is posted per response, after all new views are added, rather
                    // than one per message.
                    supportActivity.scrollView.post(new SupportUiTask(supportActivity, (byte) 2));
                }
                // Sound plays only when an admin bubble was added and no scroll-to-bottom was
                // pending for this response.
                if (!hasAdminMessage || supportActivity.scrollToBottom) {
                    playSound = false;
                }
                if (playSound) {
                    try {
                        AudioManager audioManager = supportActivity.getSystemService(AudioManager.class);
                        // Skipped without a loaded sound pool or outside normal ringer mode; any
                        // exception here, such as from a missing audio service, is ignored.
                        if (supportActivity.soundPool != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            // Plays once at 0.7 volume on both channels, priority 1, no loop,
                            // normal rate.
                            supportActivity.soundPool.play(supportActivity.soundId, 0.7f, 0.7f, 1, 0, 1.0f);
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Cleared on every response, so a set flag silences the sound of at most one
                // response.
                supportActivity.scrollToBottom = false;
                return;
        }
    }
}

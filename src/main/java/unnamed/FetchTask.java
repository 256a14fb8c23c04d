/*
 * Background job that loads support data for one id through SupportApi and posts the JSON result
 * to the activity's handler as a UiTask of kind 15. Any exception is swallowed, so a failed fetch
 * posts nothing.
 */
package unnamed;

import com.vellenor.vpn.SupportActivity;

import org.json.JSONObject;

public final class FetchTask implements Runnable {
    public final SupportActivity activity;
    public final long id;

    public FetchTask(SupportActivity supportActivity, long id) {
        this.activity = supportActivity;
        this.id = id;
    }

    @Override
    public final void run() {
        SupportActivity supportActivity = this.activity;
        try {
            JSONObject result = SupportApi.fetchSupport(supportActivity, this.id, true);
            supportActivity.handler.post(new UiTask(supportActivity, result, (byte) 15));
        } catch (Exception ignored) {
        }
    }
}

package unnamed;

import com.vellenor.vpn.SupportActivity;

import org.json.JSONObject;

public final class FetchTask implements Runnable {
    public final SupportActivity activity;
    public final long id;

    public FetchTask(SupportActivity supportActivity, long j) {
        this.activity = supportActivity;
        this.id = j;
    }

    @Override
    public final void run() {
        SupportActivity supportActivity = this.activity;
        long j = this.id;
        boolean z = SupportActivity.isResumed;
        try {
            JSONObject result = SupportApi.fetchSupport(supportActivity, j, true);
            // The result is posted to the activity's handler, so UiTask kind 15 runs on that
            // handler's thread.
            supportActivity.handler.post(new UiTask(supportActivity, result, (byte) 15));
        } catch (Exception ignored) {
        }
    }
}

package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/** Returns its panel when a request through it gets an HTTP answer; throws otherwise. */
public final class PanelProbeTask implements Callable<ApiPanel> {
    public final Context context;
    public final ArrayList<ApiPanel> panels;
    public final ApiPanel panel;

    public PanelProbeTask(Context context, ArrayList<ApiPanel> panels, ApiPanel panel) {
        this.context = context;
        this.panels = panels;
        this.panel = panel;
    }

    @Override
    public ApiPanel call() throws Exception {
        HttpsURLConnection c = VpnUtils.openConnectionVia(context, panels, panel, "/api/v1/update?code=45", 6000, "GET", 6000);
        try {
            // Any status counts: the pinned TLS handshake and the API were reached.
            c.getResponseCode();
        } finally {
            c.disconnect();
        }
        return panel;
    }
}

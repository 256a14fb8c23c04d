package unnamed;

import org.json.JSONObject;

/** One way to the API: a panel (reached directly) or a tunnel (reached through its proxy link). */
public final class ApiPanel {
    public final String host;
    public final String label;
    public final String link;
    public final boolean fallback;
    public final boolean lastResort;

    public ApiPanel(JSONObject o) {
        host = o.optString("host");
        label = o.optString("label", host);
        link = o.optString("link");
        fallback = o.optBoolean("fallback");
        lastResort = o.optBoolean("last_resort");
    }

    /** Names the entry for the remembered good choice: its host and, for a tunnel, its link. */
    public String key() {
        return link.isEmpty() ? host : host + " " + link;
    }
}

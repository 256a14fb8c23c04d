package unnamed;

/** Cached support status, as SupportApi.loadState reads it from prefs "support". */
public final class SupportState {
    public boolean show;
    public boolean online;
    public int unread;
    // Epoch seconds when support opens again; 0 means unknown.
    public long nextOpen;
    public String welcome;
    public String away;
}

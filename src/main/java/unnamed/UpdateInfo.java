package unnamed;

/** An available update as /api/v1/update describes it. */
public final class UpdateInfo {
    public int versionCode;
    public long size;
    public String versionName = "";
    public String notes = "";
    public String sha256 = "";
    public boolean force;
}

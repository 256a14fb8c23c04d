package unnamed;

/** One inbox message as InboxStore keeps it; timestamp is in epoch seconds. */
public final class NotificationItem {
    public final long id;
    public final String title;
    public final String body;
    public final long timestamp;
    public boolean read;

    public NotificationItem(long id, String title, String body, long timestamp, boolean read) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.timestamp = timestamp;
        this.read = read;
    }
}

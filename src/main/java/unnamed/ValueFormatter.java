package unnamed;

// Turns the keys and values that VpnApi.appendEntries writes into text.
public interface ValueFormatter {
    static String format(Object value) {
        return String.valueOf(value);
    }
}

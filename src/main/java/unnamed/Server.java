package unnamed;

import java.net.URI;
import java.util.ArrayList;

/** A VPN server from the list: its proxy link, and address and port taken from it. */
public final class Server {
    public final String name;
    public final String link;
    public String id = "";
    public String ipv6 = "";
    public String address = "";
    public int port;
    public final ArrayList<AltEndpoint> alternates = new ArrayList<>();
    // The alternate endpoints are what the fallback pass tries.
    public final ArrayList<AltEndpoint> fallback = alternates;

    public Server(String name, String link) {
        this.name = name;
        this.link = link;
        try {
            URI uri = new URI(link);
            address = uri.getHost().replace("[", "").replace("]", "");
            port = uri.getPort();
        } catch (Exception ignored) {
        }
    }
}

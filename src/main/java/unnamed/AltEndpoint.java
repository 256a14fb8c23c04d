package unnamed;

/** Another way to reach a server: a different address with its own TLS name (sni) and Host header. */
public final class AltEndpoint {
    public final String address;
    public final String sni;
    public final String host;
    public final boolean allowInsecure;

    public AltEndpoint(String address, String sni, String host, boolean allowInsecure) {
        this.address = address;
        this.sni = sni;
        this.host = host;
        this.allowInsecure = allowInsecure;
    }
}

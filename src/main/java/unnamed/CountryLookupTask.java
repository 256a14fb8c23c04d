package unnamed;

import com.vellenor.vpn.PhantomVpnService;
import com.sulitvpn.app.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class CountryLookupTask
        implements
        Runnable {
    public final PhantomVpnService service;
    public final int port;
    public final String label;
    public final long notifyId;

    public CountryLookupTask(PhantomVpnService service, int port, String label, long notifyId) {
        this.service = service;
        this.port = port;
        this.label = label;
        this.notifyId = notifyId;
    }

    @Override
    public final void run() {
        PhantomVpnService vpnService = this.service;
        int socksPort = this.port;
        String serverLabel = this.label;
        long notifyId = this.notifyId;

        String cc = null;
        // A port of zero or below skips the lookup entirely, so cc stays null and the server label
        // is what gets shown.
        if (socksPort > 0) {
            for (int attempt = 0; attempt < 3; attempt++) {
                try {
                    Socket raw = new Socket();
                    try {
                        // The connect waits up to 5 seconds, and the 8 second read timeout below
                        // limits each blocking read, so a stalled peer ends in an exception and
                        // moves on to the next attempt.
                        raw.connect(new InetSocketAddress("127.0.0.1", socksPort), 5000);
                        raw.setSoTimeout(8000);

                        SSLSocketFactory tlsFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                        SSLSocket tls = (SSLSocket) tlsFactory.createSocket(raw, "www.cloudflare.com", 443, true);
                        SSLParameters params = tls.getSSLParameters();
                        params.setEndpointIdentificationAlgorithm("HTTPS");
                        tls.setSSLParameters(params);
                        tls.startHandshake();

                        OutputStream os = tls.getOutputStream();
                        // Connection: close asks the server to end the stream after its response,
                        // which is what lets the read loop below reach end of stream.
                        os.write(("GET /cdn-cgi/trace HTTP/1.1\r\n"
                                + "Host: www.cloudflare.com\r\n"
                                + "User-Agent: Mozilla/5.0\r\n"
                                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                        os.flush();

                        InputStream is = tls.getInputStream();
                        ByteArrayOutputStream response = new ByteArrayOutputStream();
                        byte[] buf = new byte[2048];
                        int n;
                        // Reading stops at end of stream or once 16384 bytes are held. The limit
                        // is checked before each write, so the last chunk can push the total up to
                        // 2047 bytes past it, and the chunk read when the check fails is dropped.
                        while ((n = is.read(buf)) > 0 && response.size() < 16384) {
                            response.write(buf, 0, n);
                        }
                        String body = response.toString("UTF-8");
                        // Headers and body are scanned together, and trim removes the carriage
                        // return left by splitting on newline. For example, the line "loc=de"
                        // gives substring "de", which is uppercased to "DE".
                        for (String line : body.split("\n")) {
                            line = line.trim();
                            if (line.startsWith("loc=") && line.length() >= 6) {
                                String loc = line.substring(4, 6).toUpperCase(Locale.US);
                                if (loc.matches("[A-Z]{2}") && !loc.equals("XX")) {
                                    cc = loc;
                                    break;
                                }
                            }
                        }
                    } finally {
                        // Closing raw in finally releases the connection whether the attempt
                        // succeeded or threw.
                        raw.close();
                    }
                    // The loop breaks before the pause when a code was found, so a successful
                    // lookup never sleeps.
                    if (cc != null) {
                        break;
                    }
                } catch (Exception ignored) {}
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                    // An interrupt ends the retries early, and cc is still null at this point.
                    break;
                }
            }
        }

        // The state is read only after the lookup, which can take many seconds, so a disconnect in
        // the meantime leaves both status and notification untouched.
        if (PhantomVpnService.state == ConnectionState.CONNECTED) {
            String display = serverLabel;
            if (cc != null) {
                String countryName = new Locale("", cc).getDisplayCountry();
                // When the locale has no name for the code, or gives back only the code itself,
                // the raw two-letter code is shown instead.
                if (countryName == null || countryName.isEmpty() || countryName.equalsIgnoreCase(cc)) {
                    countryName = cc;
                }
                // shift 'A'..'Z' to the regional indicator symbols that form the flag emoji
                int flag1 = Character.codePointAt(cc, 0) + 0x1F1A5;
                // For example, 'D' is 0x44, and adding 0x1F1A5 gives 0x1F1E9, the regional
                // indicator for D. Both code points lie above the BMP, so toChars returns a
                // surrogate pair for each.
                int flag2 = Character.codePointAt(cc, 1) + 0x1F1A5;
                StringBuilder sb = new StringBuilder();
                sb.append(new String(Character.toChars(flag1)));
                sb.append(new String(Character.toChars(flag2)));
                sb.append("  ");
                sb.append(countryName);
                display = sb.toString();
            }
            // statusDetail is written before setState and before the notification text is built,
            // so the text reads the new label.
            PhantomVpnService.statusDetail = display;
            PhantomVpnService.setState(ConnectionState.CONNECTED);
            // The notification is re-posted under the id given at construction, with the
            // connected_to string resource formatted around the new detail.
            vpnService.showForeground(notifyId, vpnService.getString(R.string.connected_to, PhantomVpnService.statusDetail));
        }
    }
}

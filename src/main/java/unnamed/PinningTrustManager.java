/*
 * Accepts a server only when the SHA-256 of the first certificate in its chain, as lowercase hex,
 * equals the expected string, and always refuses client certificates.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/** Trusts exactly the server certificate whose SHA-256 (lowercase hex of its DER form) is expected. */
public final class PinningTrustManager implements X509TrustManager {
    public final String expected;

    public PinningTrustManager(String expected) {
        this.expected = expected;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("client certificates are not accepted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        StringBuilder hex = new StringBuilder();
        try {
            // %02x gives two lowercase digits per byte, so the 32-byte digest becomes a
            // 64-character string to compare with expected.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(chain[0].getEncoded())) hex.append(String.format("%02x", b));
        } catch (Exception e) {
            // An empty chain, a missing algorithm or an encoding failure all end as a
            // CertificateException, which rejects the connection.
            throw new CertificateException(e);
        }
        if (!hex.toString().equals(expected)) throw new CertificateException("server certificate does not match the pin");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The issuer list is empty because trust comes from the pin, not from any issuer.
        return new X509Certificate[0];
    }
}

/*
 * Builds one SSLSocketFactory on first use and caches it in a static field. Its SSLContext uses
 * TrustAllCertificates, an empty key manager array and a new SecureRandom.
 */
package unnamed;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.pmw.tinylog.Logger;

public class TrustAllSslFactory {

    private static SSLSocketFactory socketFactory;

    public static final SSLSocketFactory getSocketFactory() {
        // If setup fails, the error is logged and null is returned; the field stays null, so the
        // next call tries again.
        if (socketFactory == null) {
            try {
                final TrustManager[] trustAllCertificates = new TrustManager[] { new TrustAllCertificates() };
                final SSLContext sc = SSLContext.getInstance("SSL");
                // With an empty KeyManager array, the context has no key material of its own to
                // present.
                sc.init(new KeyManager[0], trustAllCertificates, new SecureRandom());
                socketFactory = sc.getSocketFactory();
            } catch (KeyManagementException e1) {
                Logger.error("No SSL algorithm support: " + e1.getMessage(), new Object[] { e1 });
            } catch (NoSuchAlgorithmException e2) {
                Logger.error("Exception when setting up the Naive key management.", new Object[] { e2 });
            }
        }

        return socketFactory;
    }
}

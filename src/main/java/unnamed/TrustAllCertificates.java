/*
 * An X509TrustManager that hands every check to the platform's default X509 trust manager, so
 * client and server certificates are validated against the default trust store. The default
 * manager is looked up again on every call through a TrustManagerFactory initialised with a null
 * KeyStore, which makes the factory use the JVM's default trust store.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllCertificates implements X509TrustManager {

    @Override
    public void checkClientTrusted(final java.security.cert.X509Certificate[] certs, final String authType)
            throws CertificateException {
        defaultTrustManager().checkClientTrusted(certs, authType);
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] certs, final String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(certs, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // getAcceptedIssuers cannot declare CertificateException, so a failed lookup gives an
        // empty issuer array instead of an exception.
        try {
            return defaultTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }

    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (final TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        // Reached only when the factory returns no X509 manager; callers see this as a certificate
        // failure.
        throw new CertificateException("No default X509TrustManager available");
    }
}

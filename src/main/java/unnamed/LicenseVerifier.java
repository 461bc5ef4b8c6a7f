package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.pmw.tinylog.Logger;

/**
 * This class is used to verify and load/save registered licenses.
 */
public class LicenseVerifier {

    /**
     * The class used to access the user preferences.
     */
    private Class packageClass;

    private BuildInfo store;

    /**
     * Initializes a new instance of the {@link LicenseVerifier} class.
     */
    public LicenseVerifier(Class packageClass, BuildInfo store) {
        this.packageClass = packageClass;
        this.store = store;
    }

    /**
     * Tries to load a stored registered license.
     * @return The loaded registered license. If no license has been loaded, then null is returned.
     */
    public License2 loadStoredLicense() {

        // Get the data from the user settings.
        final String encoded = Preferences.userNodeForPackage(packageClass).get("license", null);
        if (null == encoded) {
            return null;
        }

        // Try to validate and load the license data.
        License2 registeredLicense = null;
        try {
            registeredLicense = verifyLicense(encoded);
        }
        catch (SecurityException exception) {
            Logger.error(exception, "Previously stored license key can't be decoded");
        }
        return registeredLicense;
    }

    /**
     * The hash the certificate must have.
     */
    private final byte[] certificateHash = new byte[] {119, -73, -20, -63, 110, -113, -5, -83, 102, 127, -33, 30, 122, -78, -77, -67, 2, -80, -125, -104 };

    /**
     * Verifies the license data using an embedded digital certificate. Also checks the verification of
     * this certificate by validating its SHA1 hash.
     * @param licenseData The license data to be validated.
     * @return Information about the registered license.
     * @throws SecurityException if the verification fails
     */
    public License2 verifyLicense(final String licenseData) {

        // Verify our public key first.

        // Get the certificate.
        PublicKey publicKey = null;
        try {
            CertificateFactory fact = CertificateFactory.getInstance("X.509");
            InputStream fis = getClass().getResourceAsStream("/t3/common/lic/licensing_public.cer");
            if (null != fis) {

                // Reads the certificate.
                final X509Certificate cer;
                try {
                    cer = (X509Certificate) fact.generateCertificate(fis);
                }
                finally {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Logger.error(e, "Failed to find or load Acme certificate.");
                    }
                }

                // Validate the certificate using its hash.
                byte[] sha1 = null;
                try {
                    MessageDigest crypt = MessageDigest.getInstance("SHA-1");
                    crypt.update(cer.getEncoded());
                    sha1 = crypt.digest();
                }
                catch (CertificateEncodingException | NoSuchAlgorithmException e) {
                    Logger.error(e, "Failed to hash the certificate.");
                }
                if (null == sha1 | !Arrays.equals(sha1, certificateHash)) {
                    Logger.error("Failed to verify the integrity of the certificate.");
                    throw new SecurityException("License verification has failed.");
                }

                // The extracted public key.
                publicKey = cer.getPublicKey();
            }
        }
        catch (CertificateException e) {
            Logger.error(e, "Failed to access the Acme certificate.");
            throw new SecurityException("License verification has failed.");
        }

        // Verify the public key.
        if (null == publicKey) {
            throw new SecurityException("Failed to load the Acme certificate.");
        }

        // Try to verify the license.
        final License license = new License();
        license.read(licenseData);

        // Verifies them.
        license.verify(publicKey);

        // Check verification.
        if (!license.isValid()) {
            throw new SecurityException("License verification failed.");
        }

        // Return the decoded license.
        return license.getDetails();
    }

    /**
     * Stores the specified license data to the user settings.
     * @param licenseData The license data to be stored.
     */
    public void storeLicense(final String licenseData) {
        Preferences userPrefs = Preferences.userNodeForPackage(packageClass);
        userPrefs.put("license", licenseData);
        try {
            userPrefs.flush();
        } catch (BackingStoreException e) {
            Logger.error(e, "Failed to save the registered license");
        }
    }

    /**
     * Removes the stored license data from the user settings.
     */
    public void removeStoredLicense() {
        final Preferences userPrefs = Preferences.userNodeForPackage(packageClass);
        userPrefs.remove("license");
        try {
            userPrefs.flush();
        } catch (BackingStoreException e) {
            Logger.error(e, "failed to delete the registered license");
        }
        try {
            loadStoredLicense();
        }
        catch (SecurityException exception) {
            Logger.error(exception, "Unexpected but not critical failure after deleting a license");
        }
    }
}

package unnamed;

import java.io.InputStream;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Checks that every entry outside META-INF is signed by a certificate chain whose first
 * certificate equals cert.
 */
class JarVerifier {

	public static void verifyJar(URL url, X509Certificate cert) throws java.io.IOException {
		try {
			JarFile jarFile;
			try {
				// Open failures surface as SecurityException, with the original exception as the
				// cause.
				jarFile = JarUtils.openJarFile(url);
			} catch (Exception e) {
				SecurityException se = new SecurityException();
				se.initCause(e);
				throw se;
			}
			Vector<JarEntry> entriesVec = new Vector<JarEntry>();
			byte[] buffer = new byte[8192];
			// No manifest means no signature data, so the JAR is rejected outright.
			if (jarFile.getManifest() == null) {
				throw new SecurityException("The JAR is not signed");
			}
			Enumeration<JarEntry> entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				JarEntry je = (JarEntry) entries.nextElement();

				// Skip directories.
				if (je.isDirectory()) continue;
				entriesVec.addElement(je);
				InputStream is = null;
				is = jarFile.getInputStream(je);
				int n = 0;
				while ((n = is.read(buffer, 0, buffer.length)) != -1) {
					// we just read. this will throw a SecurityException
					// if  a signature/digest check fails.
				}
				is.close();
			}
			// getCertificates returns nothing until an entry has been read to the end, so this
			// pass must follow the reads above.
			Enumeration<JarEntry> e = entriesVec.elements();
			while (e.hasMoreElements()) {
				JarEntry je = (JarEntry) e.nextElement();
				Certificate[] certs = je.getCertificates();
				if (certs == null || certs.length == 0) {
					// Any entry whose name starts with META-INF may be unsigned.
					if (!je.getName().startsWith("META-INF")) {
						throw new SecurityException("The JAR has unsigned class files.");
					}
				} else {
					boolean signedAsExpected = false;
					X509Certificate[] c;
					// certs holds chains back to back; each step jumps past one chain and compares
					// only its first certificate.
					for (int i = 0; (c = getCertificateChain(certs, i)) != null; i += c.length) {
						if (c[0].equals(cert)) {
							signedAsExpected = true;
							break;
						}
					}
					if (!signedAsExpected) {
						throw new SecurityException("The JAR is not signed by a trusted signer");
					}
				}
			}
			jarFile.close();
		} catch (Throwable t) {
			// Any failure, checked or not, propagates unchanged without a throws clause.
			throw sneakyThrow(t);
		}
	} // verifyJar

	/**
	 * Returns an array of X509Certificate objects corresponding to the certificate chain
	 * that starts at position i, or <code>null</code> if there is no
	 * valid X509 certificate chain starting at postion i.
	 *
	 * @param certs An arbitrary array of certificates.
	 * @param i The start position. Must be an index within the array.
	 */
	private static X509Certificate[] getCertificateChain(Certificate[] certs, int i) {
		// Past the end returns null, which ends the caller's loop; every chain has at least one
		// element, so the caller always advances.
		if (i > certs.length - 1) return null;
		int j;
		// Extend while the next subject equals the current issuer. If B issued A, C issued B and D
		// stands alone, start 0 gives [A,B,C] and start 3 gives [D].
		for (j = i; j < certs.length - 1; j++) {
			// Every element must be an X509Certificate, or this throws ClassCastException.
			if (!(((X509Certificate) certs[j + 1]).getSubjectDN()).equals(
					(((X509Certificate) certs[j]).getIssuerDN()))) break;
		}
		int chainLength = j - i + 1;
		X509Certificate[] chain = new X509Certificate[chainLength];
		for (j = 0; j < chainLength; j++) {
			chain[j] = (X509Certificate) certs[i + j];
		}
		return chain;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}

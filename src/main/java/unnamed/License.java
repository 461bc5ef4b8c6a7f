/*
 * Holds a license key extracted from the given string and, once checked, its signed content. Call
 * read before verify with a public key; isValid and getDetails report a license only after a
 * verify gave a verified result.
 */
package unnamed;

import java.security.PublicKey;

import org.pmw.tinylog.Logger;

class License {
	public License() {
	}
	
	public void read(String file) {
		this.encodedKey = LicenseText.extractKey(file);
	}
	
	public boolean verify(PublicKey publicKey) {
		if (null == this.encodedKey || null == publicKey)
			return false;

		try {
			this.licenseInfo = SignedString.verifyAndParse(this.encodedKey, publicKey);
		}
		catch (IllegalArgumentException e) {
			Logger.error(e, "License key verification failed");
			return false;
		}
		
		return this.licenseInfo.isVerified();
	}
	
	public boolean isValid() {
		if (null == this.licenseInfo)
			return false;
		
		return this.licenseInfo.isVerified();
	}
	
	public License2 getDetails() {
		if (null == this.licenseInfo || ! this.licenseInfo.isVerified()) 
			return null;

		License2 license = License2.parse3(this.licenseInfo.getContent());
		if (null == license)
			return null;

		// The serial number is the encoded key itself.
		license.setSerialNumber(this.encodedKey);
		return license;
	}
	
	private String encodedKey = null;
	private SignedString licenseInfo;
}

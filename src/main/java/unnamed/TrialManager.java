package unnamed;

import com.google.common.io.BaseEncoding;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.pmw.tinylog.Logger;

/**
 * Keeps one encrypted TrialLicense in every store that StorageFactory creates for the settings
 * class. The storage key is derived from that class name and the version.
 */
class TrialManager {
	private TrialLicense license;
	private final Class appSettingsClass;
	private final BuildInfo buildInfo;
	
	// Keys used for encrypting and decrypting the stored license (placeholder values).
	// Both are adjusted per build in the constructor.
	private byte encryptKey[] = {
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00			
	};
	
	private byte decryptKey[] = {
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00			
	};


	public TrialManager(Class appSettingsClass, BuildInfo buildInfo) {
		this.appSettingsClass = appSettingsClass;
		this.buildInfo = buildInfo;
		
		// Customize the keys to this app and version.
		byte id = (byte) buildInfo.getSoftwareId();
		// pos picks the key byte that receives the software id. For example, version 3.2 gives pos
		// 32 and index 32 % 16 = 0.
		int pos = buildInfo.getMajorVersion() * 10 + buildInfo.getMinorVersion();
		// Both keys get the same change; decryption can only read what encryption wrote if the two
		// arrays start out equal.
		decryptKey[pos % decryptKey.length] = (byte) ((decryptKey[pos % decryptKey.length] + id) % 256);
		encryptKey[pos % encryptKey.length] = (byte) ((encryptKey[pos % encryptKey.length] + id) % 256);
	}
	
	private String computeStorageKey() {
		// Major and minor version are part of the key, so each version keeps its own trial.
		String str = String.format("%s/%d/%d", appSettingsClass.getName(), buildInfo.getMajorVersion(), buildInfo.getMinorVersion());
		
		// Use the MD5 of the key.  Note that it's based on the given class's name,
		// and not this class's name.
		if (null == str) {
			str = "0";
		}
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes());
			str = BaseEncoding.base64().encode(b);
			
			// Lowercase it and replace symbols with dashes.
			str = str.toLowerCase();
			// After lowercasing, this turns base64 '+', '/' and '=' into dashes.
			str = str.replaceAll("[^a-zA-Z0-9.-]", "-");
		} catch (NoSuchAlgorithmException e) {
			// Without MD5, the unhashed format string is used as the key.
			Logger.error(e, "MD MD5 not found");
		}
		
		return str;
	}
	
	/** Get the current license, or null.  */
	public TrialLicense getLicense() {
		
		// If we haven't read the current expiration yet, do so now.
		if (null == license) {
			// Leaves license null when nothing is stored or decryption fails.
			loadLicense();
		}
		
		// Update the expiration and store it back.
		if (null != license) {
			// Every call recomputes the expiry and writes the license back to all stores.
			updateExpiry(license);
			storeLicense(license);
		}
		
		return license;
	}
	
	/** Start a trial, overwriting any existing one.  */
	public void startTrial() {
		license = new TrialLicense();
		license.setExpired(false);
		license.setIssued(new Date());
		storeLicense(license);
	}
	
	/**
	 * Sets expired once now is past issued + maxDays, and never sets it back to false. For
	 * example, issued on day 1 with maxDays 30 expires on day 31.
	 */
	private void updateExpiry(TrialLicense license) {
		Calendar date = Calendar.getInstance();
		date.setTime(license.getIssued());
		date.add(Calendar.DATE, license.getMaxDays());
		Date expires = date.getTime();
		if (new Date().after(expires)) {
			license.setExpired(true);
		} 
		license.setExpiry(expires);
		
		// An expired license carries no expiry date.
		if (license.isExpired()) {
			license.setExpiry(null);
		}		
	}

	/**
	 * Stores to the storage(s).
	 * @return true if stores to at least one store succeeded, otherwise false.
	 */
	private boolean storeLicense(TrialLicense license) {
		String base64 = encryptLicense(license);
		if (null == base64) {
			return false;
		}
		String key = computeStorageKey();
		boolean storeSuccess = false;
		// Returns true if any store accepted the value; failing stores are only logged.
		List<KeyValueStore> stores = StorageFactory.createStorages(appSettingsClass);
		for(KeyValueStore store : stores) {
			try {
				store.setValue(key, base64);
				storeSuccess = true;
				// Keep going so that every store gets written.
			} catch (IOException e) {
				Logger.warn(e, "Warning: store.write failed on {0}", store.toString());
			}
		}
		return storeSuccess;
	}
	
	/**
	 * load the license from storage.  Returns success of load.  The license instance 
	 * variable is initialized with the result.
	 * @return true if load succeeded.
	 */
	private boolean loadLicense() {
		String key = computeStorageKey();
		
		List<KeyValueStore> stores = StorageFactory.createStorages(appSettingsClass);
		String base64 = null;
		// The first store with a value wins; later stores are not read.
		for (KeyValueStore store : stores) {
			base64 = store.getValue(key);
			if (null != base64) {
				break;
			}
		}

		if (null == base64) {
			return false;
		}
		
		license = decryptLicense(base64);
		return null != license;
	}


	/**
	 * Returns null if encryption fails, and storeLicense then writes nothing.
	 */
	private String encryptLicense(TrialLicense license) {
		byte[] iv = new byte[] {
				0x23, (byte) 0x90, 0x64, 0x12, 0x00, (byte) 0xea, (byte) 0xe3, 0x42, 
				(byte) 0xde, (byte) 0xda, 0x00, (byte) 0xfa, 0x09, (byte) 0xf2, 0x00, 0x12			
		};
		
		String encrypteEncoded = null;
		try {
			// The IV is adjusted by the version, the same way for encryption and decryption.
			for (int i = 0; i < iv.length; ++i) {
				// For version 3.2 every byte is shifted by 32, wrapping within a byte.
				iv[i] = (byte) ((iv[i] + buildInfo.getMajorVersion() * 10 + buildInfo.getMinorVersion()) % 256);
			}
			
			IvParameterSpec ivspec = new IvParameterSpec(iv);
			SecretKeySpec keySpec = new SecretKeySpec(encryptKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivspec);
			byte[] encrypted = cipher.doFinal(license.toString().getBytes());
			encrypteEncoded = BaseEncoding.base64().encode(encrypted);
		} catch (NoSuchPaddingException | InvalidAlgorithmParameterException
				| NoSuchAlgorithmException | IllegalBlockSizeException
				| InvalidKeyException | BadPaddingException e) {		
			Logger.error(e, "Trial encryption failure");
		}
		
		return encrypteEncoded;
	}
	
	/**
	 * Returns null for a wrong key, corrupt or non-base64 text, or when TrialLicense.parse throws
	 * IllegalArgumentException.
	 */
	private TrialLicense decryptLicense(String cryptText) {
		byte[] iv = new byte[] {
				0x23, (byte) 0x90, 0x64, 0x12, 0x00, (byte) 0xea, (byte) 0xe3, 0x42, 
				(byte) 0xde, (byte) 0xda, 0x00, (byte) 0xfa, 0x09, (byte) 0xf2, 0x00, 0x12			
		};
		
		TrialLicense result = null;
		try {
			// The IV is adjusted by the version, the same way for encryption and decryption.
			for (int i = 0; i < iv.length; ++i) {
				iv[i] = (byte) ((iv[i] + buildInfo.getMajorVersion() * 10 + buildInfo.getMinorVersion()) % 256);
			}
			
			IvParameterSpec ivspec = new IvParameterSpec(iv);
			SecretKeySpec keySpec = new SecretKeySpec(decryptKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivspec);

			byte[] encrypted = BaseEncoding.base64().decode(cryptText);
			byte[] decrypted = cipher.doFinal(encrypted);
			// Uses the platform charset, matching getBytes() in encryptLicense.
			String decryptedString = new String(decrypted);
			result = TrialLicense.parse(decryptedString);

		} catch (NoSuchAlgorithmException | NoSuchPaddingException
				| IllegalBlockSizeException | InvalidKeyException
				| BadPaddingException | InvalidAlgorithmParameterException
				| IllegalArgumentException e) {		
			Logger.error(e, "Trial decryption failed");
		}
		
		return result;
	}
}

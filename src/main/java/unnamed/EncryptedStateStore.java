/*
 * The constructor fixes the version-derived key bytes, and every later call uses them. Call
 * initialize to stamp the current date, or getState to load the stamp lazily. A load reads the
 * first store holding the hashed key and decrypts it into the shared state field. Every successful
 * read and every initialize then encrypts that state and writes it back to all the stores
 * StorageFactory returns.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
 * Keeps an AES-encrypted date stamp in every key-value store available for a class,
 * under a key derived from the class name and the version.
 */
class EncryptedStateStore
{
    /**
     * Used both to pick the stores and to build the hashed store key.
     */
    private final Class storeClass;

    private final BuildInfo version;

    /**
     * Stays null until initialize runs or a load decrypts successfully.
     */
    private DateStamp state;

    // AES keys; both start from the same bytes and are adjusted by the version in the constructor
    private byte[] primaryKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,};

    /**
     * Used only by decrypt, while primaryKey is used only by encrypt. The identical adjustment
     * keeps the two keys equal.
     */
    private byte[] secondaryKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,};

    public EncryptedStateStore(Class storeClass, BuildInfo version)
    {
        this.storeClass = storeClass;
        this.version = version;

        // Only the low byte of the software id is used.
        byte adjustedInverse = (byte) version.getSoftwareId();
        // Picks one byte position: version 3.2 gives 32 % 16 = 0, so only byte 0 of each key
        // changes, wrapping within a byte.
        int tativeVersionOperand = 10 * version.getMajorVersion() + version.getMinorVersion();

        secondaryKey[tativeVersionOperand % secondaryKey.length] = (byte) ((secondaryKey[tativeVersionOperand % secondaryKey.length]
                + adjustedInverse) % 256);
        primaryKey[tativeVersionOperand % primaryKey.length] = (byte) ((primaryKey[tativeVersionOperand % primaryKey.length]
                + adjustedInverse) % 256);
    }

    /**
     * Hashes the name "NC/<class>/<major>/<minor>" with MD5, then Base64-encodes it and lowercases
     * it.
     */
    private String cacheKey()
    {
        String cacheKey = String.format("NC/%s/%d/%d", storeClass.getName(), version.getMajorVersion(), version.getMinorVersion());

        if (null == cacheKey) {
            cacheKey = "NC";
        }

        try {
            byte[] bytesOfMessage = cacheKey.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(bytesOfMessage);

            cacheKey = BaseEncoding.base64().encode(bytes).toLowerCase();
            // The 16-byte digest encodes to 24 characters ending in "==", which become "--", as do
            // any '+' and '/'.
            cacheKey = cacheKey.replaceAll("[^a-zA-Z0-9.-]", "-");

        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable, the plain formatted name is returned.
            Logger.error(e, "MD MD5 not found");
        }

        return cacheKey;
    }

    /**
     * May return null when no store holds a value that decrypts.
     */
    public DateStamp getState()
    {
        if (null == state) {
            loadFromStores();
        }

        if (null != state) {
            // Writes the loaded value back to every store, including stores that lacked it.
            save(state);
        }

        // FIXME should avoid returning null
        return state;
    }

    /**
     * Replaces any stored stamp in every store with the current date.
     */
    public void initialize()
    {
        state = new DateStamp();
        state.setDate(new Date());

        save(state);
    }

    private boolean save(DateStamp stamp)
    {
        String value = encrypt(stamp);

        // If encryption fails, it returns false before touching any store.
        if (null == value) {
            return false;
        }

        String key = cacheKey();

        List<KeyValueStore> storages = StorageFactory.createStorages(storeClass);
        boolean isWritable = false;
        // A failing store does not stop the others; one successful write is enough for true.
        for (KeyValueStore store : storages) {
            try {
                store.setValue(key, value);
                isWritable = true;
            } catch (IOException e) {
                Logger.warn(e, "Warning: store.write failed on {0}", store.toString());
            }
        }

        return isWritable;
    }

    private boolean loadFromStores()
    {
        String key = cacheKey();
        String value = null;

        List<KeyValueStore> storages = StorageFactory.createStorages(storeClass);

        // Stores are read in list order, and the first non-null value wins even if later stores
        // differ.
        for (KeyValueStore store : storages) {
            value = store.getValue(key);

            if (null != value) {
                break;
            }
        }

        if (null == value) {
            return false;
        }

        // A value that fails to decrypt leaves state null.
        state = decrypt(value);
        return null != state;
    }

    private String encrypt(DateStamp stamp)
    {
        String encrypted = null;
        // The IV array is local and rebuilt on each call, so the version offset is added exactly
        // once.
        byte[] ivBytes = {0x23, 0xFFFFFF91, 0x64, 0x02, 0x12, 0xFFFFFFEA, 0x33, 0x42, 0xFFFFFFDE, 0xFFFFFFD9, 0x00, 0xFFFFFFFA, 0x19,
                0xFFFFFFF2, 0x00, 0xFFFFFFF8,};

        try {

            for (int i = 0; i < ivBytes.length; i++) {
                // For version 3.2, 32 is added to each of the 16 bytes, wrapping within a byte.
                ivBytes[i] = (byte) ((ivBytes[i] + (10 * version.getMajorVersion()) + version.getMinorVersion()) % 256);
            }

            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            SecretKeySpec skeySpec = new SecretKeySpec(primaryKey, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // The plaintext is stamp.toString(), which decrypt reads back with DateStamp.parse.
            byte[] cipherData = cipher.doFinal(stamp.toString().getBytes());

            encrypted = BaseEncoding.base64().encode(cipherData);

        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | IllegalBlockSizeException
                | InvalidKeyException | BadPaddingException e) {
            Logger.error(e, "Non Commercial encryption failure");
        }
        return encrypted;
    }

    private DateStamp decrypt(String value)
    {
        DateStamp stamp = null;
        byte[] ivBytes = {0x23, 0xFFFFFF91, 0x64, 0x02, 0x12, 0xFFFFFFEA, 0x33, 0x42, 0xFFFFFFDE, 0xFFFFFFD9, 0x00, 0xFFFFFFFA, 0x19,
                0xFFFFFFF2, 0x00, 0xFFFFFFF8,};

        try {
            for (int i = 0; i < ivBytes.length; i++) {
                // This must match the derivation in encrypt, or decryption fails.
                ivBytes[i] = (byte) ((ivBytes[i] + 10 * version.getMajorVersion() + version.getMinorVersion()) % 256);
            }

            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            SecretKeySpec skeySpec = new SecretKeySpec(secondaryKey, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] decrypted = cipher.doFinal(BaseEncoding.base64().decode(value));
            stamp = DateStamp.parse(new String(decrypted));

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | InvalidKeyException
                | BadPaddingException | InvalidAlgorithmParameterException | IllegalArgumentException e) {
            Logger.error(e, "Non Commercial decryption failed");
        }
        return stamp;
    }
}

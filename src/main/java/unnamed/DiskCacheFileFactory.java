package unnamed;

import com.google.common.io.BaseEncoding;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Creates files stored within a user's '~/.cache' directory, scoped according to a hash of the
 * resource class' name and then by a hash of the resource's filename.
 * 
 */
public class DiskCacheFileFactory extends ResourceFileStore {

    public DiskCacheFileFactory(Class resourceRoot) {
        super(resourceRoot);
    }

    /**
     * Returns null when user.home is unset or MD5 is unavailable. The result is
     * ~/.cache/<rootHash>/<fileHash>.
     */
    @Override
    protected File locateFile(Class resourceRoot, String filename) {
        String userHome = System.getProperty("user.home");
        if (null == userHome) {
            return null;
        }

        final String cache = ".cache";
        String rootHash = null, fileHash = null;
        try {
            // digest() resets the instance, so the second hash is independent of the first.
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] rootHashBytes = digest.digest(resourceRoot.getName().getBytes());
            // A 16-byte MD5 encodes to 24 base64 characters ending in "=="; '+', '/' and '='
            // become '-' here but are stripped from the file hash.
            rootHash = BaseEncoding.base64().encode(rootHashBytes).replaceAll("[^a-zA-Z0-9.-]", "-");
            byte[] fileHashBytes = digest.digest(filename.getBytes());
            fileHash = BaseEncoding.base64().encode(fileHashBytes).replaceAll("[^a-zA-Z0-9.-]", "");
        } catch (NoSuchAlgorithmException e2) {
            return null;
        }

        return new File(new File(new File(userHome, cache), rootHash), fileHash);
    }
}

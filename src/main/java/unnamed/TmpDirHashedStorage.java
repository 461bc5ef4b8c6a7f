package unnamed;

import com.google.common.io.BaseEncoding;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TmpDirHashedStorage extends ResourceFileStore
{    
    public TmpDirHashedStorage(Class aKlass) {
        super(aKlass);
    }
    
    @Override
    protected File locateFile(Class aKlass, String aCategory) {
        String userTempDir = System.getProperty("java.io.tmpdir");
        if (null == userTempDir) return null;
        
        // retrieve md5 hash of class name
        byte[] hash = null;
        String subDir = null;
        String theFile = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform charset, so non-ASCII names may hash differently on
            // different systems.
            hash = digest.digest(aKlass.getName().getBytes());
            subDir = BaseEncoding.base64().encode(hash);
            // MD5 gives 16 bytes, so the Base64 text is 24 chars ending in "=="; "+", "/" and "="
            // become "-", leaving a name that ends in "--".
            subDir = subDir.replaceAll("[^a-zA-Z0-9.-]","-");
            
            // retrieve md5 hash of aCategory
            hash = digest.digest(aCategory.getBytes());
            // digest() resets the instance, so the category hash does not include the class name.
            theFile = BaseEncoding.base64().encode(hash);
            theFile = theFile.replaceAll("[^a-zA-Z0-9.-]","-");
            theFile += ".log";
        } catch (NoSuchAlgorithmException e) {
            // Null when MD5 is unavailable, the same result as an unset java.io.tmpdir.
            return null;
        }

        File f = new File(userTempDir);
        f = new File(f, subDir);
        f = new File(f, theFile);
        return f;
    }
	
}

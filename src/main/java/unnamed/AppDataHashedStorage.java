package unnamed;

import com.google.common.io.BaseEncoding;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppDataHashedStorage extends ResourceFileStore
{    
    public AppDataHashedStorage(Class aKlass) {
        super(aKlass);
    }
    
    @Override
    protected File locateFile(Class aKlass, String aCategory) {
        String appData = System.getenv("LOCALAPPDATA");
        // Null when LOCALAPPDATA is unset.
        if (null == appData) return null;
        
        // retrieve md5 hash of class name
        byte[] hash = null;
        String subDir = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(aKlass.getName().getBytes());
            subDir = BaseEncoding.base64().encode(hash);
            // A 24-char Base64 MD5 with "+", "/" and "=" mapped to "-", so it always ends in "--".
            subDir = subDir.replaceAll("[^a-zA-Z0-9.-]","-");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        
        // The category keeps letters, digits, dots and hyphens; anything else becomes "_".
        String secureCategory = aCategory
                .replaceAll("[^a-zA-Z0-9.-]","_");

        File f = new File(appData);
        f = new File(f, subDir);
        f = new File(f, secureCategory);
        // The data file sits one level below the category directory, under this fixed name.
        f = new File(f, "{1C957182-3C66-4883-11CD-E6C41BA710CA}");
        return f;
    }
	
}

package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DataDirStorage extends ResourceFileStore
{    
    public DataDirStorage(Class aKlass) {
        super(aKlass);
    }
    
    @Override
    protected File locateFile(Class aKlass, String aCategory) {
        Path appDir = AppDirectories.getAppDir(aKlass);
        if (null == appDir) return null;
        
        // Every character other than a letter, digit, dot or hyphen becomes "_", so "a/b c" maps
        // to "a_b_c".
        String secureCategory = aCategory
                .replaceAll("[^a-zA-Z0-9.-]","_");
        
        return Paths.get(appDir.toString(), secureCategory, "settings.dat").toFile();
    }
    
}

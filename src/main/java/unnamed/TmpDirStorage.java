package unnamed;

import java.io.File;

public class TmpDirStorage extends ResourceFileStore
{    
    public TmpDirStorage(Class aKlass) {
        super(aKlass);
    }
    
    @Override
    protected File locateFile(Class aKlass, String aCategory) {
        String userTempDir = System.getProperty("java.io.tmpdir");
        if (null == userTempDir) return null;

        // Each package segment becomes a nested directory; a.b.C gives a/b/C.
        String subDir = aKlass.getName().replace(".", "/");
        
        // Disallowed characters are dropped, not replaced, so "a b" and "ab" share one file.
        String theFile = aCategory.replaceAll("[^a-zA-Z0-9.-]","");        
        
        File f = new File(userTempDir);
        f = new File(f, subDir);
        f = new File(f, theFile);
        
        return f;
    }
	
}

package unnamed;

import java.io.File;

public class AppDataStorage extends ResourceFileStore
{    
    public AppDataStorage(Class aKlass) {
        super(aKlass);
    }
    
    @Override
    protected File locateFile(Class aKlass, String aCategory) {
        String appData = System.getenv("LOCALAPPDATA");
        if (null == appData) return null;
        
        // Package segments become nested directories under LOCALAPPDATA.
        String subDir = aKlass.getName().replace(".", "/");
        String secureCategory = aCategory
                .replaceAll("[^a-zA-Z0-9.-]","_");

        File f = new File(appData);
        f = new File(f, subDir);
        f = new File(f, secureCategory);
        // For class a.b.C this gives LOCALAPPDATA/a/b/C/<category>/data.dat.
        f = new File(f, "data.dat");
        return f;
    }
	
}

package unnamed;

import java.io.File;

public class PublicFolderStorage extends ResourceFileStore
{    
    public PublicFolderStorage(Class aKlass) {
        super(aKlass);
    }
    
    @Override
    protected File locateFile(Class aKlass, String aCategory) {
        String publicFolder = System.getenv("PUBLIC");
        if (null == publicFolder) return null;
        
        String subFolder = aKlass.getName().replace(".", "/");
        
        String userName = System.getProperty("user.name");
        if (null == userName) return null;
        
        // String hashCode of the lowercased user name, and it may be negative. User "Ab" gives
        // 3105, so category "my cat" becomes "my_cat3105".
        String suffix = new Integer(userName.toLowerCase().hashCode()).toString();
        String theFile = aCategory
                .replaceAll("[^a-zA-Z0-9.-]","_") + suffix;
        
        File f = new File(publicFolder);
        f = new File(f, subFolder);
        f = new File(f, theFile);
        return f;
    }
	
}

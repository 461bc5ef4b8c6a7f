package unnamed;

import java.util.ArrayList;
import java.util.List;

public class StorageFactory
{
    static public List createStorages(
            Class aKlass)
    {
        // Capacity 2 is only a hint; the list ends with 8 entries on Windows, 5 on macOS and 3
        // elsewhere.
        List storages = new ArrayList(2);

        String osName = System.getProperty("os.name");
        // A missing os.name leaves only the three common storages.
        if (null == osName)
            osName = "Unknown";
        osName = osName.toLowerCase();
        // These three come first, in this order, on every platform.
        storages.add(new PreferencesStorage(aKlass));
        storages.add(new DataDirStorage(aKlass));
        storages.add(new DiskCacheFileFactory(aKlass));
        if (osName.contains("windows"))
        {// is windows
            storages.add(new AppDataStorage(aKlass));
            storages.add(new AppDataHashedStorage(aKlass));
            storages.add(new TempEnvStorage(aKlass));
            storages.add(new TempEnvHashedStorage(aKlass));
            storages.add(new PublicFolderStorage(aKlass));
        } else if (osName.contains("mac") && osName.contains("os"))
        {// is mac

            // Matches names such as "mac os x"; both substrings are required.
            storages.add(new TmpDirStorage(aKlass));
            storages.add(new TmpDirHashedStorage(aKlass));
        }

        return storages;
    }
}

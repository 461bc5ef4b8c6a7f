package unnamed;

import java.io.File;

public class TempEnvStorage extends ResourceFileStore
{

	public TempEnvStorage(Class aKlass)
	{
		super(aKlass);
	}

	@Override
	protected File locateFile(Class aKlass, String aCategory)
	{
		String tempFolder = System.getenv("TEMP");
		if (null == tempFolder)
			return null;

		String subFolder = aKlass.getName().replace(".", "/");
		String theFile = aCategory.replaceAll("[^a-zA-Z0-9.-]", "_");

		File f = new File(tempFolder);
		f = new File(f, subFolder);
		// Category "a/b" gives the file a_b.tmp under TEMP, inside the class's package
		// directories.
		f = new File(f, theFile + ".tmp");
		return f;
	}

}

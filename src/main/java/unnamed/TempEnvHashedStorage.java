package unnamed;

import com.google.common.io.BaseEncoding;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TempEnvHashedStorage extends ResourceFileStore
{

	public TempEnvHashedStorage(Class aKlass) {
		super(aKlass);
	}

	@Override
	protected File locateFile(Class aKlass, String aCategory)
	{
		String tempFolder = System.getenv("TEMP");
		// Null when TEMP is unset or MD5 is unavailable.
		if (null == tempFolder) return null;

		// retrieve md5 hash of class name
		byte[] hash = null;
		String subFolder = null;
		String theFile = null;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			hash = digest.digest(aKlass.getName().getBytes());
			subFolder = BaseEncoding.base64().encode(hash);
			// A 24-char Base64 MD5 with "+", "/" and "=" mapped to "-".
			subFolder = subFolder.replaceAll("[^a-zA-Z0-9.-]", "-");

			hash = digest.digest(aCategory.getBytes());
			// digest() reset after the first call, so this hash covers only the category; no
			// extension is added.
			theFile = BaseEncoding.base64().encode(hash);
			theFile = theFile.replaceAll("[^a-zA-Z0-9.-]","-");
		} catch (NoSuchAlgorithmException e)
		{
			return null;
		}

		File f = new File(tempFolder);
		f = new File(f, subFolder);
		f = new File(f, theFile);
		return f;
	}

}

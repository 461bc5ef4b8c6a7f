/*
 * Searches the PATH entries in order for a file with the configured name and returns the absolute
 * path of the first match, or an empty string when there is none.
 */
package unnamed;

import com.google.common.base.Strings;

import java.io.File;

public class ExecutableLocator
{
	private static String executableName;

	public static String locateExecutable()
	{
		// Uses the name stored by setExecutableName.
		return locateOnPath(executableName);
	}

	public static String locateOnPath(String executableName)
	{
		// An unset PATH becomes an empty string, which splits into one empty entry, so only the
		// separator plus the name is checked.
		String path = Strings.nullToEmpty(System.getenv("PATH"));

		for (String pathEntry : path.split(File.pathSeparator))
		{
			File pathFile = new File(pathEntry + File.separator + executableName);

			// exists() is also true for a directory with that name.
			if (pathFile.exists())
			{
				return pathFile.getAbsolutePath();
			}
		}
		return "";
	}

	public static String getExecutableName()
	{
		return executableName;
	}

	public static void setExecutableName(String executableName)
	{
		ExecutableLocator.executableName = executableName;
	}
}

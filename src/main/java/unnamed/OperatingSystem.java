/*
 * Detects the operating system once from the lower-cased os.name property and caches the result;
 * the is* helpers compare against that cached value.
 */
package unnamed;

public enum OperatingSystem
{
	WINDOWS,
	MAC,
	LINUX,
	OTHER;

	private static OperatingSystem currentOs;

	public static OperatingSystem detect()
	{
		if (currentOs == null)
		{
			// A missing property falls back to "generic", which maps to OTHER.
			String osName = System.getProperty("os.name", "generic").toLowerCase();

			// Mac is tested before Windows because "darwin" contains "win".
			if ((osName.contains("mac")) || (osName.contains("darwin")))
			{
				currentOs = MAC;
			}
			else if (osName.contains("win"))
			{
				currentOs = WINDOWS;
			}
			else if (osName.contains("nux"))
			{
				currentOs = LINUX;
			}
			else
			{
				currentOs = OTHER;
			}
		}
		return currentOs;
	}

	public static boolean isWindows()
	{
		return WINDOWS.equals(detect());
	}

	public static boolean isMac()
	{
		return MAC.equals(detect());
	}

	public static boolean isLinux()
	{
		return LINUX.equals(detect());
	}

	public static boolean isOther()
	{
		return OTHER.equals(detect());
	}
}

/*
 * Resolves relative paths against the user's home directory and asks for confirmation before a
 * file is overwritten.
 */
package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class PathUtils
{
	public static String resolveFromHome(String defaultScriptDir)
	{
		// Absolute paths are returned unchanged.
		if (Paths.get(defaultScriptDir).isAbsolute())
		{
			return defaultScriptDir;
		}

		String homeDir = System.getProperty("user.home");

		return Paths.get(homeDir).resolve(defaultScriptDir).toString();
	}

	public static boolean confirmOverwrite(Shell shell, String filePath)
	{
		Path path = Paths.get(filePath);

		// The dialog appears only when the file already exists and names just the file, not its
		// folder; a missing file returns true at once.
		return !Files.exists(path) ||
			MessageDialog.openConfirm(shell, "Confirm Save As",
				String.format("%s already exists.\nDo you want to replace it?",
					Paths.get(filePath).getFileName()));
	}
}

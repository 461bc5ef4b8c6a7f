/*
 * Maps known entry classes to app ids and app ids to folder names, then resolves per-app folders,
 * roaming subfolders and shared folders under the user's home directory, creating each folder on
 * demand. Every resolve method returns null instead of throwing when the class is not mapped or a
 * folder cannot be created, so callers must check for null. configureLogging builds on getAppFile
 * to place a rolling log in the app folder, and launchApp runs a licence-acceptance check on
 * non-Windows systems. The current app id is kept in a static field that callers set.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Configurator;
import org.pmw.tinylog.Level;
import org.pmw.tinylog.Logger;
import org.pmw.tinylog.labelers.CountLabeler;
import org.pmw.tinylog.policies.Policy;
import org.pmw.tinylog.policies.SizePolicy;
import org.pmw.tinylog.writers.ConsoleWriter;
import org.pmw.tinylog.writers.RollingFileWriter;

public class AppDirectories
{
	/**
	 * Loaded by name so that only the entry classes present on the classpath get an entry; a
	 * missing class is skipped, and lookups for it later return null.
	 */
	private static final Map<Class<?>, AppId> appClasses = buildAppClassMap();

	private static Map<Class<?>, AppId> buildAppClassMap()
	{
		Map<Class<?>, AppId> map = new HashMap<>();

		try
		{
			map.put(
				Class.forName("t3.dataman.mongodb.app.AppRunner"),
				AppId.DM);
		}
		catch (ClassNotFoundException ignored)
		{
		}
		try
		{
			map.put(
				Class.forName("t3.schemaexplorer.mongodb.app.AppRunner"),
				AppId.SE);
		}
		catch (ClassNotFoundException ignored)
		{
		}
		try
		{
			map.put(
				Class.forName("t3.datacomp.ui.DataCompGui"),
				AppId.DCS);
		}
		catch (ClassNotFoundException ignored)
		{
		}
		return Collections.unmodifiableMap(map);
	}

	/**
	 * Keyed by AppId; Unknown has no entry, so resolving it logs an error and yields null.
	 */
	private static final Map<AppId, String> appDirNames = buildAppDirNameMap();

	private static Map<AppId, String> buildAppDirNameMap()
	{
		Map<AppId, String> map = new HashMap<>();
		map.put(AppId.DM, "data-man-mongodb");
		map.put(AppId.SE, "schema-explorer-mongodb");
		map.put(AppId.DCS, "data-comp-gui");

		return Collections.unmodifiableMap(map);
	}

	/**
	 * Looks up the folder name only and creates nothing on disk, unlike getAppDir.
	 */
	public static String getAppDirName(Class<?> appClass)
	{
		AppId appId = appClasses.get(appClass);

		if (null == appId)
		{
			return null;
		}
		return appDirNames.get(appId);
	}

	public static Path getAppDir(Class<?> appClass)
	{
		AppId appId = appClasses.get(appClass);

		if (null == appId)
		{
			return null;
		}
		return resolveAppDir(appId);
	}

	public static Path getAppFile(Class<?> appClass, String filename)
	{
		AppId appId = appClasses.get(appClass);

		if (null == appId)
		{
			return null;
		}
		return resolveAppFile(appId, filename);
	}

	/**
	 * Returns an AppDir as {@code $HOME/.3T/some-appdir-name}.
	 * @return A path to the AppDir (which is guaranteed to exist), or null
	 */
	public static Path resolveAppDir(AppId appId)
	{
		String dirname = appDirNames.get(appId);

		if (null == dirname)
		{
			Logger.error("No app directory configured for '" + appId + "'.");
			return null;
		}
		// Resolves to user.home, then ".3T", then the app's folder name.
		Path appDir = Paths.get(System.getProperty("user.home"), ".3T", dirname);

		try
		{
			// createDirectories also succeeds when the folder already exists, so every call both
			// ensures the folder and returns its path.
			return Files.createDirectories(appDir);
		}
		catch (IOException ex)
		{
			Logger.error(ex, "Unable to create app directory for '" + appId + "'.");
			return null;
		}
	}

	/**
	 * Returns a file in the AppDir as {@code $HOME/.3T/some-appdir-name/filename}.
	 * @return A path to the file in the AppDir (the AppDir itself is created if needed), or null
	 */
	public static Path resolveAppFile(AppId appId, String filename)
	{
		Path appDir = resolveAppDir(appId);

		if (null == appDir)
		{
			return null;
		}
		// Only the folder is created; the file itself may or may not exist.
		return Paths.get(appDir.toString(), filename);
	}

	public static Path getRoamingDir(Class<?> appClass)
	{
		AppId appId = appClasses.get(appClass);

		if (null == appId)
		{
			return null;
		}
		return resolveRoamingDir(appId);
	}

	public static Path getRoamingFile(Class<?> appClass, String filename)
	{
		AppId appId = appClasses.get(appClass);

		if (null == appId)
		{
			return null;
		}
		return resolveRoamingFile(appId, filename);
	}

	/**
	 * Adds a "roaming" subfolder inside the app folder, creating both levels when needed.
	 */
	public static Path resolveRoamingDir(AppId appId)
	{
		Path appDir = resolveAppDir(appId);

		if (null == appDir)
		{
			return null;
		}
		Path roamingDir = Paths.get(appDir.toString(), "roaming");

		try
		{
			return Files.createDirectories(roamingDir);
		}
		catch (IOException ex)
		{
			Logger.error(ex, "Failed to create a dir: {0}", roamingDir);
			return null;
		}
	}

	/**
	 * Creates the roaming subfolder directly instead of calling resolveRoamingDir, and returns
	 * null if that fails.
	 */
	public static Path resolveRoamingFile(AppId appId, String filename)
	{
		Path appDir = resolveAppDir(appId);

		if (null == appDir)
		{
			return null;
		}
		Path roamingDir = Paths.get(appDir.toString(), "roaming");

		try
		{
			Files.createDirectories(roamingDir);
		}
		catch (IOException ex)
		{
			Logger.error(ex, "Failed to create a dir: {0}", roamingDir);
			return null;
		}
		return Paths.get(roamingDir.toString(), filename);
	}

	/**
	 * Returns a home directory for the app as {@code $HOME/.3T}.
	 * @return A path to a home directory (which is guaranteed to exist), or null
	 */
	public static Path getHomeDir()
	{
		Path homeDir = Paths.get(System.getProperty("user.home"), ".3T");

		try
		{
			return Files.createDirectories(homeDir);
		}
		catch (IOException ex)
		{
			Logger.error(ex, "Failed to create a dir: {0}", homeDir);
			return null;
		}
	}

	public static Path getHomeFile(String filename)
	{
		Path homeDir = getHomeDir();

		if (null == homeDir)
		{
			return null;
		}
		return Paths.get(homeDir.toString(), filename);
	}

	/**
	 * Sits directly under the shared home folder rather than inside an app folder, so every app
	 * resolves the same location.
	 */
	public static Path getSharedRoamingDir()
	{
		Path homeRoaming = Paths.get(System.getProperty("user.home"), ".3T", "roaming");

		try
		{
			return Files.createDirectories(homeRoaming);
		}
		catch (IOException ex)
		{
			Logger.error(ex, "Failed to create a dir: {0}", homeRoaming);
			return null;
		}
	}

	public static Path getSharedRoamingFile(String filename)
	{
		Path homeRoaming = getSharedRoamingDir();

		if (null == homeRoaming)
		{
			return null;
		}
		return Paths.get(homeRoaming.toString(), filename);
	}

	/**
	 * Does nothing beyond logging an error when the class is not mapped, so the logger keeps its
	 * previous configuration.
	 */
	public static void configureLogging(Class<?> appClass)
	{
		Path logFile = getAppFile(appClass, "log.txt");
		if (logFile == null)
		{
			Logger.error("Unable to configure logging for '" + appClass.getCanonicalName() + "'.");
			return;
		}

		// Clear out old log files
		Path dirPath = logFile.getParent();
		// Files in the log folder that LogFileFilter accepts are deleted before the new writer
		// starts; a failed delete is printed to stdout and the loop goes on.
		if (null != dirPath)
		{
			LogFileFilter filter = new LogFileFilter();
			for (File file : Arrays.asList(dirPath.toFile().listFiles(filter)))
			{
				try
				{
					Files.delete(file.toPath());
				}
				catch (IOException ioEx)
				{
					System.out.println("Failed to delete old log file: " + file.getAbsolutePath());
				}
			}
		}

		// Only the presence of the property matters, not its value: it switches to DEBUG level
		// with an added console writer, while the default writes WARNING and above to the file
		// only. Both branches roll the file once it reaches 4 * 1024 * 1024 = 4,194,304 bytes and
		// keep a backup count of 10.
		if (System.getProperties().containsKey("3t.logToConsole"))
		{
			Configurator.defaultConfig()
				.writer(new RollingFileWriter(
					logFile.toString(),
					10,
					new CountLabeler(),
					new Policy[]{ new SizePolicy(4 * 1024 * 1024) }))
				.addWriter(new ConsoleWriter())
				.level(Level.DEBUG)
				.activate();
		}
		else
		{
			Configurator.defaultConfig()
				.writer(new RollingFileWriter(
					logFile.toString(),
					10,
					new CountLabeler(),
					new Policy[]{ new SizePolicy(4 * 1024 * 1024) }))
				.level(Level.WARNING)
				.activate();
		}
	}

	/**
	 * Returns at once on Windows. Otherwise it compares the manifest version with the
	 * accepted-licence preference: result 0 means already accepted and returns, and anything else
	 * opens EulaDialog. Any non-zero dialog result ends the process with exit status 1.
	 */
	public static void launchApp(Class<?> appClass, Shell shell)
	{
		if (OperatingSystem.isWindows())
		{
			return;
		}

		AppPreferences.instance.loadProperties();

		// show the EULA
		int result = 1;
		try
		{
			BuildInfo manifest = JarUtils.readManifest(appClass);
			if (!AppPreferences.instance.hasAcceptedEula(manifest.getLongVersionNumber()))
			{
				// The user has not accepted this version of MongoChef. Open the EULA dialog.
				result = 1;
			}
			else
			{
				result = 0;
			}
		}
		catch (IOException ex)
		{
			if (System.getProperties().containsKey("3t.useDummyMetadata"))
			{
				if (!AppPreferences.instance.hasAcceptedEula("1.0.0.0"))
				{
					result = 1;
				}
				else
				{
					result = 0;
				}
			}
			else
			{
				Logger.error(ex, "Unable to read manifest metadata for '" + appClass.getCanonicalName() + "'.");
			}
		}

		if (result == 0)
		{
			return;
		}
		EulaDialog eulaDlg = new EulaDialog(appClass, shell);
		eulaDlg.create();
		result = eulaDlg.open();

		if (result != 0)
		{
			System.exit(1);
		}
	}

	/**
	 * Stays Unknown until setCurrentApp is called.
	 */
	private static AppId currentApp = AppId.Unknown;

	public static AppId getCurrentApp()
	{
		return currentApp;
	}

	public static void setCurrentApp(AppId appId)
	{
		currentApp = appId;
	}
}

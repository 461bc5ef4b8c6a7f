package unnamed;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;

/**
 * Persisted "don't ask again" answers keyed by the constants below. Values are ints, and -1 means
 * absent, so a stored -1 reads as missing.
 */
public class DontAskAgainSettings
{
	/** The key for the setting for whether to ask when copying collections or not. */
	public static final String COPY_COLLECTIONS_KEY = "copy_collections";

	/** The key for the setting for whether to add the absolute path or not. (GridFS) */
	public static final String GRIDFS_ADD_ABS_PATH_KEY = "gridfs_add_abs_path";

	/** The key for the setting for whether to replace the existing GridFS file or not. (GridFS) */
	public static final String GRIDFS_REPLACE_KEY = "gridfs_replace";

	/** The key for the setting for whether to confirm viewing (GridFS) files or not. */
	public static final String GRIDFS_CONFIRM_VIEW_KEY = "gridfs_confirm_view";

	/** The settings map. */
	private Map map = null;

	/** The settings file where this settings instance is persisted. */
	private Path settingsFile = null;

	/**
	 * Creates a new <code>DontAskAgainSettings</code>.
	 */
	DontAskAgainSettings()
	{}

	/**
	 * Returns the <code>int</code> value for the provided <code>key</code>.
	 *
	 * @param key the settings key.
	 *
	 * @return the number value for the <code>key</code> or -1 if either the <code>key</code> is not present or the mapped value is not a number.
	 */
	public synchronized int get( final String key )
	{
		// Before the first reload() or put() there is no map, so every key reads as absent.
		if ( map == null )
		{
			return -1;
		}

		final Object value = map.get( key );

		// A value of any other type, such as one loaded from the file, also reads as -1.
		if ( value instanceof Integer )
		{
			return ( (Integer) value ).intValue();
		}

		return -1;
	}

	/**
	 * Checks if the <code>key</code> is contained.
	 *
	 * @param key the key for which the check is made.
	 *
	 * @return <code>true</code> when the <code>key</code> is contained, <code>false</code> otherwise.
	 */
	public synchronized boolean contains( final String key )
	{
		// A key that is mapped to -1 counts as not contained.
		return get( key ) != -1;
	}

	/**
	 * Puts the provided <code>value</code> for the <code>key</code>.
	 *
	 * @param key   the key.
	 * @param value the the new value.
	 */
	public synchronized void put( final String key, final int value )
	{
		if ( map == null )
		{
			map = new HashMap();
		}

		map.put( key, value );

		// Without a prior reload() there is no settings file, so the change stays in memory only.
		if ( settingsFile == null )
		{
			return;
		}

		// Persist the updated settings map.
		SettingsFiles.saveSettings( settingsFile, map, null );
	}

	/**
	 * Removes the <code>key</code> value pair.
	 *
	 * @param key the key.
	 */
	public synchronized void remove( final String key )
	{
		if ( map == null )
		{
			return;
		}

		map.remove( key );

		// Persist the updated settings map.
		SettingsFiles.saveSettings( settingsFile, map, null );
	}

	/**
	 * Reloads all settings from the settings file.
	 */
	public synchronized void reload()
	{
		// Get the settings file.
		settingsFile = AppDirectories.resolveAppFile( AppDirectories.getCurrentApp(), "dont-ask-again.settings" );
		// Replaces the whole in-memory map, so values put before the first reload() are discarded.
		map = SettingsFiles.loadSettings( settingsFile, (Shell) null );
	}
}

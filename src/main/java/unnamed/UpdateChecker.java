/*
 * Reads build metadata for the given class through JarUtils.readManifest, then starts a daemon
 * thread that runs an UpdateCheckTask holding this checker. The thread's name includes the current
 * check-for-updates preference.
 */
package unnamed;

import java.io.IOException;

import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

public class UpdateChecker {
	final Shell shell;
	final NotificationHost application;
	protected final Thread thread;
	protected final Runnable task;
	
	BuildInfo metadata;
	static String VERSION_PREFIX = "";

	public UpdateChecker(NotificationHost application, Class c) {
		this.shell = application.getShell();
		this.application = application;
		try {
			metadata = JarUtils.readManifest(c);
		} catch (IOException e) {
			Logger.error ("UpdateManager: Failed to discover the version of the app. {0}", e);
			// When reading the manifest fails, placeholder metadata is built only if a particular
			// system property is present; otherwise metadata stays null.
			if (System.getProperties().containsKey("3t.useDummyMetadata")) {
				//dummy values
				Logger.info ("UpdateManager: using generated metadata.");
				metadata = new BuildInfo();
				metadata.setLongVersionNumber("1.0.0");
				metadata.setSoftwareId(256);
			}
		}
		
		task = new UpdateCheckTask(this);
		thread = new Thread(task);
		thread.setName("Updates (" + AppPreferences.instance.getCheckForUpdates() + ")");
		// As a daemon, the thread does not keep the JVM running on its own.
		thread.setDaemon(true);
		thread.start();	
	}
}

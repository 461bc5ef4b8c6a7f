/*
 * Writes a Map as XStream XML into one fixed-name entry of a zip file, and reads it back from that
 * entry. Both directions share one XStream instance, whose static block limits deserialization to
 * nulls, primitives, strings, maps and collections. Failures are logged and returned as false or
 * null, and an error dialog opens only when a Shell is passed.
 */
package unnamed;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

/**
 * Saves and loads settings files using a simple zip format.
 */
public class SettingsFiles {
	
    private static final XStream xstream = new XStream();

    static {
        // Settings consist of maps and collections of strings and primitive values.
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.allowTypes(new Class[] { String.class });
        // Hierarchy permissions admit any Map or Collection subtype, such as the LinkedHashMap and
        // HashMap that callers save.
        xstream.allowTypeHierarchy(Map.class);
        xstream.allowTypeHierarchy(Collection.class);
    }
    
    public static boolean saveSettings(Path file, Map map) {
    	return saveSettings(file, map, null);
    }

	public static boolean saveSettings(Path file, Map map, Shell window) {
		try(ZipOutputStream zipfile = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
			// loadSettings looks up this same entry name, so the two must match.
			zipfile.putNextEntry(new ZipEntry("3t.settings"));
			xstream.toXML(map, zipfile);
			// The try-with-resources closes the zip stream, which finishes the archive, before the
			// method actually returns.
			return true;
		} catch (Exception e) {
        	Logger.error("Could not write settings to file " + file);
        	Logger.error(e);
        	if (null != window) {
        		MessageDialog.openError(window, "Error", "Couldn't write settings file:\n\n" + e.getMessage());
        	}
        	return false;
		}
	}

	public static Map loadSettings(Path file, Shell window) {
		if (!Files.exists(file)) {
			// A missing file returns null without logging, the same result a failed read gives.
			return null;
		}
		try(ZipFile zipfile = new ZipFile(file.toFile())) {
			ZipEntry entry = zipfile.getEntry("3t.settings");
			try(InputStream stream = zipfile.getInputStream(entry)) {
				Map map = (Map) xstream.fromXML(stream);
				return map;
			}
		} catch (Exception e) {
        	Logger.error("Could not read settings from " + file);
        	Logger.error(e);
        	if (null != window) {
        		MessageDialog.openError(window, "Error", "Couldn't read settings file:\n\n" + e.getMessage());
        	}
        	return null;
		}
	}
}

/*
 * Finds the JAR a class was loaded from and reads its manifest into a BuildInfo. openJarFile turns
 * a plain URL into a jar: URL and opens it through JarURLConnection. readManifest chains the
 * code-source lookup, openJarFile and BuildInfo.loadAttributes.
 */
package unnamed;

import com.google.common.io.Files;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.jar.JarFile;

import lombok.SneakyThrows;

public class JarUtils {

    @SneakyThrows
    public static JarFile openJarFile(URL jarResource) {
        // A URL such as file:/app/tool.jar becomes jar:file:/app/tool.jar!/. A URL that already
        // uses jar: is kept as it is.
        URL u = jarResource.getProtocol().equalsIgnoreCase("jar") ? jarResource : new URL("jar:" + jarResource.toString() + "!/");
        JarURLConnection conn = (JarURLConnection) u.openConnection();
        // Caching is turned off so a fresh JarFile is opened instead of the shared cached one.
        conn.setUseCaches(false);
        return conn.getJarFile();
    }

    public static BuildInfo readManifest(Class clazz) throws IOException {
        BuildInfo obj;
        URL loc = clazz.getProtectionDomain().getCodeSource().getLocation();
        IOException ex;
        try {
            obj = new BuildInfo();
            obj.loadAttributes(openJarFile(loc).getManifest().getMainAttributes());
            return obj;
        } catch (SecurityException | IOException ioe) {
            // Wraps the failure and keeps the original exception as its cause.
            ex = new IOException("Failed to read the metadata.");
            ex.initCause(ioe);
            throw ex;
        }
    }

    public static boolean isJarFile(final URL url) {
        // file:/x/lib.JAR gives true, because the extension check ignores case. Any jar: URL gives
        // false.
        return url.getProtocol().equalsIgnoreCase("file")
                && Files.getFileExtension(url.getFile()).equalsIgnoreCase("jar");
    }

    public static URL codeLocation(Class clazz) {
        return clazz.getProtectionDomain().getCodeSource().getLocation();
    }
}

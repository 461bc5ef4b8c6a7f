/*
 * Returns the shell executable's path from AppPreferences. When the on-path setting is on,
 * ExecutableLocator finds it; otherwise the configured path is used, and it must name an existing
 * file. Each failure throws ShellException, which @SneakyThrows lets escape although get declares
 * no throws clause.
 */
package unnamed;

import com.google.common.base.Strings;

import java.io.File;

import lombok.SneakyThrows;

public class ShellExecutableLocator {
    @SneakyThrows
    public static String get() {
        String shellExecutablePath;
        if (AppPreferences.instance.getUseMegaShellExecutableOnPath()) {
            shellExecutablePath = ExecutableLocator.locateExecutable();
            if(shellExecutablePath.isEmpty()) {
                throw new ShellException("The shell executable cannot be found.");
            }
        }
        else {
            // A null or blank setting counts as undefined.
            shellExecutablePath = Strings.nullToEmpty( AppPreferences.instance.getMegaShellExecutablePath()).trim();
            if (shellExecutablePath.isEmpty()) {
                throw new ShellException("The shell executable is not defined.");
            }
            final File megaExecutableFile = new File( shellExecutablePath);
            if (!megaExecutableFile.exists()) {
                throw new ShellException("The shell executable cannot be found.");
            }
        }
        return shellExecutablePath;
    }
}

/*
 * Starts the desktop application: it names the SWT display, checks the license and the home
 * directory, and prepares preferences. It then builds the main window and the DatabaseExplorer
 * controller and runs the SWT event loop until the window's shell is disposed. The static Display
 * and MainWindow are exposed by getters that return null until main assigns them. A Throwable
 * escaping the loop ends the loop and is logged, and disposal follows.
 */
package t3.dataman.mongodb.app;

import com.google.common.base.Strings;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

import unnamed.AppDirectories;
import unnamed.AppId;
import unnamed.AppInfo;
import unnamed.AppPreferences;
import unnamed.DatabaseExplorer;
import unnamed.Edition;
import unnamed.ExecutableLocator;
import unnamed.LicenseManager;
import unnamed.MainWindow;
import unnamed.OperatingSystem;

public class AppRunner {
    private static DatabaseExplorer mainController;
    private static MainWindow mainWindow;
    private static Display display;
    
    public static MainWindow getMainWindow() {
        return mainWindow;
    }
    
    public static Display getDisplay() {
        return display;
    }
    
    public static void main(String[] args) {
        AppDirectories.setCurrentApp(AppId.DM);
        AppDirectories.configureLogging(AppRunner.class);

        // The app name has to be set before the Display is constructed below; Windows gets a
        // dotted identifier chosen by edition, and other systems get a readable name.
        if (OperatingSystem.isWindows()) {
            if (Edition.isEnterprise()) {
                Display.setAppName("AcmeCorp.MongoChef.Enterprise");
            }
            else {
                Display.setAppName("AcmeCorp.MongoChef");
            }
        }
        else {
            Display.setAppName("Acme " + AppInfo.getAppName());
        }
        
        display = new Display();
        
        LicenseManager licenseManager = LicenseManager.getInstance();
        try {
            licenseManager.startWithOwner(AppRunner.class, true);
            licenseManager.checkLicense(display);
            licenseManager.enforceLicense(display, true);
        }
        catch (SecurityException ex) {
            MessageDialog.openError(null, "Acme " + AppInfo.getAppName() + " - Failure",
                    "The application must be closed (error code 2).");
            System.exit(1);
        }
        
        // A null home directory means settings cannot be stored. The message names the folder
        // under user.home when that property is set, and the process then exits with status 1.
        if (null == AppDirectories.getHomeDir()) {
            String s;

            if (System.getProperty("user.home") == null) {
                s = "MongoChef cannot determine the user's home directory.\n\n";
            }
            else {
                Path path = Paths.get(System.getProperty("user.home"), ".Acme");
                if (path != null) {
                    s = AppInfo.getAppName() + " cannot access directory '" + path.toAbsolutePath() + "'\n\n";
                }
                else {
                    s = AppInfo.getAppName() + " cannot access your home directory.\n\n";
                }
            }
            
            MessageDialog.openError(null, "Acme MongoChef - Failure", s +
                    AppInfo.getAppName() + " needs read/write access to this directory to store its user settings.");
            System.exit(1);
        }
        
        // This is set before preferences are initialized and before initDefaults, whose background
        // thread may call locateExecutable.
        ExecutableLocator.setExecutableName(OperatingSystem.isWindows() ? "mongo.exe" : "mongo");
        AppPreferences.instance.initForClass(AppRunner.class);
        
        initDefaults();
        
        mainWindow = new MainWindow(display);        
        AppDirectories.launchApp(AppRunner.class, mainWindow.getShell());
        
        mainController = new DatabaseExplorer();
        mainController.init(mainWindow);
        mainController.start();
        
        mainWindow.open();
        
        licenseManager.setNotificationListener(mainWindow.getNotificationBar());
        
        try {
            while (!mainWindow.getShell().isDisposed()) {
                // readAndDispatch returns false when no event is pending, and sleep then blocks
                // until the next event instead of spinning.
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
        }
        catch (Throwable t) {
            Path f = AppDirectories.getHomeFile("global_exception.log");
            if (f != null) {
                // The file is opened in append mode, so each failure adds a timestamp, the message
                // and one stack frame per line after any earlier entries.
                try (PrintWriter w = new PrintWriter(new BufferedWriter(new FileWriter(f.toFile(), true)))) {
                    w.println(new Date().toString());
                    w.println(t.getMessage());
                    StackTraceElement[] stack = t.getStackTrace();
                    for (StackTraceElement element : stack) {
                        w.println(element.toString());
                    }
                }
                catch (Throwable t2) {
                    System.err.println("Failed to write to global exception log");
                }
             
                try {
                    Logger.debug(t, "Global exception occurred.");
                }
                catch (Throwable t2) {
                    System.err.println("Unable to log (debug) global exception.");                    
                }
            }
            else {
                // Without a home file path nothing can be written, so the process exits with
                // status 0 and skips disposal.
                System.err.println("Couldn't create shared path");
                System.exit(0);
            }
        }
        
        mainController.dispose();
        
        display.dispose();
    }

    private static void initDefaults() {    
        // Looks up the shell executable in the background if none is configured yet
        Thread t = new Thread(() -> {
            // nullToEmpty followed by trim makes null, empty and whitespace-only paths all count
            // as not configured.
            String shellPath = Strings.nullToEmpty(AppPreferences.instance.getMegaShellExecutablePath()).trim();
            if (shellPath.isEmpty()) {
                AppPreferences.instance.setMegaShellExecutablePath(ExecutableLocator.locateExecutable());
            }
        });
        // The thread is started from main and is not a daemon, so the JVM waits for the lookup to
        // finish before exiting.
        t.start();
    }
}

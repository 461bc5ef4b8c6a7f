/*
 * Chooses which welcome tab to build. The static tab is used on Linux, after an earlier failure,
 * or when the rich-content preference is off; otherwise it tries the HTML-based WelcomeTab.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.pmw.tinylog.Logger;

public class WelcomeTabFactory {

    /**
     * Static, so one failure switches every later call to the static tab for the rest of the
     * process.
     */
    private static boolean htmlFailed = false;

    public static WelcomeTabBase create(final Composite parent) {
        WelcomeTabBase tab = null;

        if (OperatingSystem.isLinux()) {
            return new StaticWelcomeTab(parent);
        }

        if (htmlFailed) {
            return new StaticWelcomeTab(parent);
        }

        if (!AppPreferences.instance.getUseRichContentWelcomePage()) {
            return new StaticWelcomeTab(parent);
        }

        try {
            tab = new WelcomeTab(parent);
        }
        catch (Throwable e) {
            Logger.error(e, "Failed to create the HTML-based welcome tab, fallback to the static one (until app restart).", new Object[0]);
            htmlFailed = true;

            // A WelcomeTab constructor that threw after its Composite superclass ran has already
            // joined parent's children. The last child is disposed so it does not sit beside the
            // static tab.
            if (parent.getChildren().length > 0) {
                final Control last = parent.getChildren()[parent.getChildren().length - 1];
                if (last != null && !last.isDisposed()) {
                    last.dispose();
                }
            }
            tab = new StaticWelcomeTab(parent);
        }

        return tab;
    }
}

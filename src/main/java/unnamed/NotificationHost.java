package unnamed;

import org.eclipse.swt.widgets.Shell;

/**
 * Provides a {@link NotificationBar} and its shell.
 */
public interface NotificationHost {
    /**
     * Implementors expose their bar so messages can be pushed to it.
     */
    public NotificationBar getNotificationBar ();
    public Shell getShell ();
}

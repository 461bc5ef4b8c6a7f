/*
 * Listener that moves Popup.popupShell to its position relative to the captured shell on each
 * event it is registered for.
 */
package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class ShellEventListenerB implements Listener {
    final Shell shell;

    ShellEventListenerB(Shell shell) {
        this.shell = shell;
    }

    @Override
    public void handleEvent(Event event) {
        Popup.positionPopup(this.shell, Popup.popupShell);
    }
}

/*
 * Opens a link clicked in the notification bar with the platform launcher, then dismisses the
 * current notification so the bar shows the next one or hides.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

class OpenLinkNotificationListener extends SelectionAdapter {
    final NotificationBar owner;

    OpenLinkNotificationListener (NotificationBar owner) { this.owner = owner; }

    public void widgetSelected (SelectionEvent event) {
        Program.launch(event.text);
        this.owner.dismissCurrent();
    }
}

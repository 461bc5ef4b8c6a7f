/*
 * Selection listener for the close button that pops the bar's current notification, so the next
 * one shows or the bar hides.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseNotificationListener extends SelectionAdapter {
    final NotificationBar owner;

    CloseNotificationListener (NotificationBar owner) { this.owner = owner; }

    public void widgetSelected (SelectionEvent event) { owner.dismissCurrent(); }
}

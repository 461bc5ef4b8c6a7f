/*
 * Selection listener that calls the owning panel's runCount each time the attached widget is
 * selected, regardless of the event's details.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionAdapter2 extends SelectionAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    /** Constructor */
    RefreshSelectionAdapter2(QueryPanel owner) {
        this.owner = owner;
    }

    /** @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
    public void widgetSelected(SelectionEvent e) {
        this.owner.runCount();
    }
}

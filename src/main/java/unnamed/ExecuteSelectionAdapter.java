/*
 * Selection listener that calls the owning panel's runFindOne each time the attached widget is
 * selected. It keeps no state apart from the owner.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExecuteSelectionAdapter extends SelectionAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    /** Constructor */
    ExecuteSelectionAdapter(QueryPanel owner) {
        this.owner = owner;
    }

    /** @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
    public void widgetSelected(SelectionEvent e) {
        this.owner.runFindOne();
    }
}

package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Forwards every selection of the attached widget to the owning panel's onDocumentDeleted (shows or hides the query builder).
 */
class ActionSelectionAdapter extends SelectionAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    /** Constructor */
    ActionSelectionAdapter(QueryPanel owner) {
        this.owner = owner;
    }

    /** @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
    public void widgetSelected(SelectionEvent e) {
        this.owner.onDocumentDeleted();
    }
}

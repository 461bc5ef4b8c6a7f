/*
 * Selection listener that calls the IndexEditor's removeTextField on each selection, regardless of
 * the event's details.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadSelectionAdapter2 extends SelectionAdapter {
    private final IndexEditor owner;

    ReloadSelectionAdapter2(IndexEditor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        owner.removeTextField();
    }
}

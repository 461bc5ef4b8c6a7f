/*
 * Selection listener that asks the AggregateQueryPanel it was built with to save its script,
 * whatever the event holds.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FirstOwnerAdapter extends SelectionAdapter {
    private final AggregateQueryPanel owner;

    FirstOwnerAdapter(AggregateQueryPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        owner.saveScript();
    }
}

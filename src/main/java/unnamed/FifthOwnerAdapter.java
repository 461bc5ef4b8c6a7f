/*
 * Selection listener that clears the results of the AggregateQueryPanel it was built with,
 * ignoring the event's details.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FifthOwnerAdapter extends SelectionAdapter {
    private final AggregateQueryPanel owner;

    FifthOwnerAdapter(AggregateQueryPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        owner.clearResults();
    }
}

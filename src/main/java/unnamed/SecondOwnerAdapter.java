/*
 * Selection listener that runs the pipeline of the AggregateQueryPanel it was built with on each
 * selection event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SecondOwnerAdapter extends SelectionAdapter {
    private final AggregateQueryPanel owner;

    SecondOwnerAdapter(AggregateQueryPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        owner.executePipeline();
    }
}

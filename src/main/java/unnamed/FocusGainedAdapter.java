/*
 * Focus listener that calls the IndexEditor's flushDatabase each time its control gains focus;
 * losing focus does nothing.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusGainedAdapter extends FocusAdapter {
    private final IndexEditor owner;

    FocusGainedAdapter(IndexEditor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent focusEvent) {
        owner.flushDatabase();
    }
}

/*
 * Calls the index editor's flushDatabase each time the watched control gains focus.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusGainedHandler extends FocusAdapter {
    final IndexEditor owner;

    FocusGainedHandler(IndexEditor ref) {
        owner = ref;
    }

    public void focusGained(FocusEvent e) {
        owner.flushDatabase();
    }
}

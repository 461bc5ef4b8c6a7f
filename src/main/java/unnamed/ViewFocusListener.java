/*
 * Tells the owning panel it is shown each time a widget carrying this listener gains focus.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ViewFocusListener extends FocusAdapter {
    final AbstractDocumentsPanel owner;

    ViewFocusListener(final AbstractDocumentsPanel owner) {
        super();
        this.owner = owner;
    }

    public void focusGained(final FocusEvent fe) {
        owner.onShow();
    }
}

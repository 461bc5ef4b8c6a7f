/*
 * On each selection event, delegates to the panel's ensureVisible and ignores the event's details;
 * it behaves the same as EnsureVisibleListener.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EnsureVisibleListener2 extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    EnsureVisibleListener2(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.ensureVisible();
    }
}

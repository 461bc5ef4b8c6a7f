/*
 * Selection listener that takes the documents panel out of read-only mode by calling
 * setReadOnly(false), whatever the event holds.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReadOnlyFalseListener2 extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    ReadOnlyFalseListener2(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.setReadOnly(false);
    }
}

/*
 * Selection listener that puts the documents panel into read-only mode with setReadOnly(true),
 * whatever the event holds.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReadOnlyTrueListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    ReadOnlyTrueListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.setReadOnly(true);
    }
}

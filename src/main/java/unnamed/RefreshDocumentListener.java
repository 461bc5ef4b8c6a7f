package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Tells the panel a document was inserted on each selection; the event is ignored.
 */
class RefreshDocumentListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    RefreshDocumentListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        panel.onDocumentInserted();
    }
}

package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Tells the panel a document was deleted on each selection; the event is ignored.
 */
class QueryBuilderListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    QueryBuilderListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        panel.onDocumentDeleted();
    }
}

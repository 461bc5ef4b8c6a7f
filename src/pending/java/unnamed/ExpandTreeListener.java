package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Expands the panel's tree on each selection; the event itself is ignored.
 */
class ExpandTreeListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    ExpandTreeListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.expandTree();
    }
}

package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Collapses the panel's tree on each selection; the event itself is ignored.
 */
class CollapseTreeListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    CollapseTreeListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.collapseTree();
    }
}

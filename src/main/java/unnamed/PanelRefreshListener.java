package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Refreshes the panel on each selection; the event itself is ignored here.
 */
class PanelRefreshListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    PanelRefreshListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.refresh();
    }
}

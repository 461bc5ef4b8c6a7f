package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Calls collapseSelected with false on each selection; the event itself is not inspected.
 */
class CollapseSelectedListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    CollapseSelectedListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.collapseSelected(false);
    }
}

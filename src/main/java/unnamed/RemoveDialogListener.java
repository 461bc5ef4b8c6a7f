package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Calls collapseSelected with false on each selection; the event itself is not inspected.
 */
class RemoveDialogListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    RemoveDialogListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.collapseSelected(false);
    }
}

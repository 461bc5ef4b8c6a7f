package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Calls expandSelected with false on each selection; the event itself is ignored.
 */
class UpdateDialogListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    UpdateDialogListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.expandSelected(false);
    }
}

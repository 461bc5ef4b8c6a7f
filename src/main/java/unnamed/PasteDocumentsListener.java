package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Pastes the panel's selection on each menu selection; the event is ignored.
 */
class PasteDocumentsListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    PasteDocumentsListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.pasteSelection();
    }
}

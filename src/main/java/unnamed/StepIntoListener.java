package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Collapses the panel's tree on each selection; the event itself is ignored.
 */
class StepIntoListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    StepIntoListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.collapseTree();
    }
}

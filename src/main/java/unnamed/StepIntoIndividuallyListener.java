package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Expands the panel's tree on each selection; the event itself is ignored.
 */
class StepIntoIndividuallyListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    StepIntoIndividuallyListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.expandTree();
    }
}

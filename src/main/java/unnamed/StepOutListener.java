package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Collapses all of the panel's nodes on each selection; the event is ignored.
 */
class StepOutListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    StepOutListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.collapseAllNodes();
    }
}

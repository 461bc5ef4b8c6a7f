package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The view is looked up on each selection, so applyExpansion(true, true) hits whichever view is
 * current.
 */
class ExpandRecursivelyListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    ExpandRecursivelyListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.viewHost.getTreeView().expandOrCollapseSelected(true, true);
    }
}

package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The view is looked up on each selection, so applyExpansion(false, false) hits whichever view is
 * current.
 */
class CollapseListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    CollapseListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.viewHost.getTreeView().expandOrCollapseSelected(false, false);
    }
}

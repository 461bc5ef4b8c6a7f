/*
 * Tells the view callbacks each time the tree reports a selection. The event itself is not read,
 * so the callback must query the panel for the selection. Default selection, such as a double
 * click, is not forwarded.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TreeSelectionAdapter extends SelectionAdapter {

    /**
     * Constructor.
     * @param documentTreePanel
     *            the owning panel.
     * @param controller
     *            notified of selection changes.
     */
    TreeSelectionAdapter(DocumentTreePanel  documentTreePanel, ViewCallbacks controller) {
        panel = documentTreePanel;
        this.controller = controller;
    }

    final DocumentTreePanel panel;
    final ViewCallbacks controller;
    
    @Override
    public void widgetSelected(SelectionEvent e) {
        controller.selectionChanged();
    }
}

/*
 * On a selection event, tells the owner it is shown, then reads the owner's view type and calls
 * the matching canShow method for tree, table or JSON; the boolean results are not used.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ViewTypeSelectionListener extends SelectionAdapter {
    final AbstractDocumentsPanel owner;

    ViewTypeSelectionListener(final AbstractDocumentsPanel owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(final SelectionEvent se) {
        owner.onShow();
        switch (owner.getViewType()) {
            case TREE:
                owner.canShowTreeView();
                break;
            case TABLE:
                owner.canShowTableView();
                break;
            case JSON:
                owner.canShowJsonView();
                break;
        }
    }
}

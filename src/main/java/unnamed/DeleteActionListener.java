/*
 * Selection listener that calls removeSelectedFiles on the GridFsBrowser when its widget is
 * selected, the same action as the Delete key.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeleteActionListener extends SelectionAdapter {

    final GridFsBrowser view;

    DeleteActionListener(GridFsBrowser view) {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent e) {
        view.removeSelectedFiles();
    }

}

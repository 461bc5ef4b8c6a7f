/*
 * Selection listener that asks the GridFsBrowser to refresh its status for the current selection
 * each time the watched widget is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearSelectionListener2 extends SelectionAdapter {

    final GridFsBrowser view;

    ClearSelectionListener2(GridFsBrowser view) {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent e) {
        view.updateStatusForSelection();
    }

}

/*
 * Selection listener that calls clearSelection on the GridFsBrowser when its widget is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectAllActionListener extends SelectionAdapter {

    final GridFsBrowser view;

    SelectAllActionListener(GridFsBrowser view) {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent e) {
        view.clearSelection();
    }

}

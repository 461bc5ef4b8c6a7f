/*
 * Selection listener that calls editMetaData on the GridFsBrowser when its widget is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyActionListener extends SelectionAdapter {

    final GridFsBrowser view;

    CopyActionListener(GridFsBrowser view) {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent e) {
        view.editMetaData();
    }

}

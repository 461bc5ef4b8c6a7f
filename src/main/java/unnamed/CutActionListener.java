/*
 * Selection listener that calls editCell on the GridFsBrowser when its widget is selected, the
 * same action as the F2 shortcut.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CutActionListener extends SelectionAdapter {

    final GridFsBrowser view;

    CutActionListener(GridFsBrowser view) {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent e) {
        view.editCell();
    }

}

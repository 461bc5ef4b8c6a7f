/*
 * Selection listener that calls addFiles on the GridFsBrowser, the same action as the MOD1+O
 * shortcut.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PasteActionListener extends SelectionAdapter {

    final GridFsBrowser view;

    PasteActionListener(GridFsBrowser view) {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent e) {
        view.addFiles();
    }

}

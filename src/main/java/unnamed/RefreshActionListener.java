/*
 * Selection listener that calls saveSelectedToDisk on the GridFsBrowser, the same action as the
 * MOD1+S shortcut.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshActionListener extends SelectionAdapter {

    final GridFsBrowser view;

    RefreshActionListener(GridFsBrowser view) {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent e) {
        view.saveSelectedToDisk();
    }

}

/*
 * Selection listener that copies the GridFsBrowser selection to the clipboard, the same action as
 * the MOD1+C shortcut.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExportActionListener extends SelectionAdapter {

    final GridFsBrowser view;

    ExportActionListener(GridFsBrowser view) {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent e) {
        view.copySelectionToClipboard();
    }

}

/*
 * Forwards each selection event from its widget to MainWindow.openDocumentView, without reading
 * any of the event's fields.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadSelectionAdapter extends SelectionAdapter {
    final MainWindow window;

    ReloadSelectionAdapter(MainWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        window.openDocumentView();
    }
}

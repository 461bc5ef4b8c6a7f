/*
 * Forwards each selection event from the widget it is registered on to MainWindow.importIntoTab,
 * without reading the event itself.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddSelectionAdapter extends SelectionAdapter {
    final MainWindow window;

    AddSelectionAdapter(MainWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        window.importIntoTab();
    }
}

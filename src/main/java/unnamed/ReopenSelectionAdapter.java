/*
 * Forwards each selection event from its widget to MainWindow.openIndexProperties, without reading
 * any of the event's fields.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReopenSelectionAdapter extends SelectionAdapter {
    final MainWindow window;

    ReopenSelectionAdapter(MainWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        window.openIndexProperties();
    }
}

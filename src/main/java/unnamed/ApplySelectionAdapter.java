/*
 * Forwards each selection event from the widget it is registered on to MainWindow.openServerStats,
 * without reading the event's fields.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplySelectionAdapter extends SelectionAdapter {
    final MainWindow window;

    ApplySelectionAdapter(MainWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        window.openServerStats();
    }
}

/*
 * Forwards each selection event from its widget to markCollectionsForCopy on the window's
 * navigator, without reading the event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResultsSelectionAdapter extends SelectionAdapter {
    final MainWindow window;

    ResultsSelectionAdapter(MainWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        window.navigator.markCollectionsForCopy();
    }
}

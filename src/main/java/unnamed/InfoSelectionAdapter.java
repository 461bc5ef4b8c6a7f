package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that runs the window's pasteDocuments action on each click.
 */
class InfoSelectionAdapter extends SelectionAdapter {
    final MainWindow window;

    InfoSelectionAdapter(MainWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        window.pasteDocuments();
    }
}

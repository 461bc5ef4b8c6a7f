package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that runs the window's copyFields action on every click.
 */
class DeleteSelectionAdapter extends SelectionAdapter {
    final MainWindow window;

    DeleteSelectionAdapter(MainWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        window.copyFields();
    }
}

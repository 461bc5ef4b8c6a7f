package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that runs the window's copyValues action on every click.
 */
class CopySelectionAdapter extends SelectionAdapter {
    final MainWindow window;

    CopySelectionAdapter(MainWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        window.copyValues();
    }
}

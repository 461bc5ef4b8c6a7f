package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that forwards each click to the window's copyDocumentsSelected action.
 */
class ExportSelectionAdapter extends SelectionAdapter {
    final MainWindow window;

    ExportSelectionAdapter(MainWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        window.copyDocumentsSelected();
    }
}

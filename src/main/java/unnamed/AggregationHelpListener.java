/*
 * Opens a fixed help page on aggregation queries with the desktop's default handler, through
 * Program.launch, each time the widget it listens to is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

class AggregationHelpListener extends SelectionAdapter {
    final MainWindow mainWindow;

    AggregationHelpListener(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    public void widgetSelected(SelectionEvent e) {
        Program.launch("http://vendor.example/blog/mongodb-aggregation-queries/?utm_source=MCHelpAggScreen&utm_medium=app&utm_campaign=inapp");
    }
}

/*
 * Selection handler that opens a fixed web address through SWT's Program.launch, which passes it
 * to the desktop's associated program; no tab state is consulted.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

class FeedbackListener extends SelectionAdapter {
    final MainWindow owner;

    FeedbackListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        Program.launch("http://vendor.example/feedback");
    }
}

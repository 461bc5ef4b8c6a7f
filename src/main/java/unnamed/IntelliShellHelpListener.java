/*
 * Opens a fixed getting-started help page for the shell with the desktop's default handler,
 * through Program.launch, each time the widget it listens to is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

class IntelliShellHelpListener extends SelectionAdapter {
    final MainWindow mainWindow;

    IntelliShellHelpListener(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    public void widgetSelected(SelectionEvent e) {
        Program.launch("http://vendor.example/blog/getting-started-with-intellishell/?utm_source=MCHelpIntelliShell&utm_medium=app&utm_campaign=inapp");
    }
}

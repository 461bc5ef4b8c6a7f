/*
 * Restarts the editor's shell session on selection, but only when the editor's linkState equals
 * RestartMode.RESTART. Any exception from the restart is shown in an error dialog with its message
 * and is not rethrown.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RestartShellSelectionListener extends SelectionAdapter {
    final ScriptEditor owner;

    RestartShellSelectionListener(ScriptEditor ref) {
        owner = ref;
    }

    public void widgetSelected(SelectionEvent e) {
        if (RestartMode.RESTART.equals(owner.linkState)) {
            try {
                owner.restartSession();
            } catch (Exception ex) {
                MessageDialog.openError(owner.getShell(), "Unable to restart shell", ex.getMessage());
            }
        }
    }
}

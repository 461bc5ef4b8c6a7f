package unnamed;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

/**
 * A listener that hands the closed shell to the script editor.
 */
class ShellCloseListener extends ShellAdapter {
    final ScriptEditor owner;
    /**
     * The shell whose closing triggers the save prompt.
     */
    final Shell shell;

    /**
     * Creates a new close listener for the given shell.
     *
     * @param ref   the script editor
     * @param inner the shell
     */
    ShellCloseListener(ScriptEditor ref, Shell inner) {
        owner = ref;
        shell = inner;
    }

    /**
     * Called when the shell is closed.
     *
     * @param e shell exit event
     */
    public void shellClosed(ShellEvent e) {
        // Runs while the close event is handled, before the shell is disposed.
        owner.promptSaveChanges(shell);
    }
}

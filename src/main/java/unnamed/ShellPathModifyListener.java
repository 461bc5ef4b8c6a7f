/*
 * Moves the preferences dialog to the custom shell choice whenever the path text changes: it
 * deselects the first button passed in, selects the second, and clears the dialog's
 * useDefaultShell flag.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;

class ShellPathModifyListener implements ModifyListener {
    final Button useShellButton;
    final Button useDefaultButton;
    final PreferencesDialog dialog;

    ShellPathModifyListener(PreferencesDialog dialog, Button useShellButton, Button useDefaultButton) {
        this.dialog = dialog;
        this.useShellButton = useShellButton;
        this.useDefaultButton = useDefaultButton;
    }

    @Override public void modifyText(ModifyEvent e) {
        useShellButton.setSelection(false);
        useDefaultButton.setSelection(true);
        dialog.useDefaultShell = false;
    }
}

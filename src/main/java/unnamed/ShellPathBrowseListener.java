/*
 * On mouse-up, lets the user pick a shell executable in a file-open dialog and writes the choice
 * into the owning PreferencesDialog. The custom-path radio is selected in place of the default,
 * the useDefaultShell and shellPath fields change, and the path text and OK button are updated.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.FileDialog;
import org.pmw.tinylog.Logger;

class ShellPathBrowseListener extends MouseAdapter {
    final Button defaultPathButton;
    final Button customPathButton;

    final PreferencesDialog owner;

    ShellPathBrowseListener (PreferencesDialog owner, Button defaultPathButton, Button customPathButton) {
        this.owner = owner;
        this.defaultPathButton = defaultPathButton;
        this.customPathButton = customPathButton;
    }

    public void mouseUp (MouseEvent event) {
        if ("exited".equals(event.widget.getData())) { return; } // skip when the widget is marked as exited

        try {
            final FileDialog fileDialog = new FileDialog(owner.getShell(), SWT.OPEN);
            fileDialog.setText("Select Shell Executable Path");

            final String path = fileDialog.open();
            // A cancelled file dialog returns null and leaves every setting unchanged.
            if (null != path) {
                defaultPathButton.setSelection(false);
                customPathButton.setSelection(true);
                owner.useDefaultShell = false;
                owner.shellPath = path;
                owner.shellPathText.setText(path);
                // The caret is placed after the last character so that the end of a long path is
                // visible.
                owner.shellPathText.setSelection(path.length());
                owner.shellPathText.setFocus();
                // OK is enabled because a path was just chosen.
                owner.getButton(IDialogConstants.OK_ID).setEnabled(true);
            }
        }
        catch (Throwable t) {
            // Any Throwable, including runtime errors, shows a generic error box and is logged
            // instead of propagating into the SWT event loop.
            MessageDialog.openError(owner.getShell(), "Execution Error", "Could not execute the operation. Please try again.");
            Logger.error(t, "Could not execute the operation. Please try again.");
        }
    }
}

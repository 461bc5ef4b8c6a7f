/*
 * Lets the user pick the export target folder from a native directory chooser when the browse icon
 * is clicked, and writes the chosen path into the dialog's folder field.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.pmw.tinylog.Logger;

class BrowseFolderMouseListener extends MouseAdapter {

    final ExportCollectionsDialog dialog;

    BrowseFolderMouseListener(ExportCollectionsDialog d) {
        this.dialog = d;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        try {
            DirectoryDialog dirDialog = new DirectoryDialog(this.dialog.getShell());
            dirDialog.setText("Select Target Folder");
            // open returns null when the chooser is cancelled, so the field keeps its text.
            String selectedDir = dirDialog.open();
            if (null != selectedDir) {
                dialog.targetFolderText.setText(selectedDir);
                dialog.targetFolderText.setFocus();
                // Puts the caret after the last character of the path.
                dialog.targetFolderText.setSelection(selectedDir.length());
                // setText also fires TargetFolderModifyListener, which enables the button for any
                // non-blank text.
                dialog.getButton(IDialogConstants.OK_ID).setEnabled(true);
            }
        }
        catch (Throwable t) {
            // Any failure is shown to the user and logged instead of escaping into the SWT event
            // loop.
            MessageDialog.openError(this.dialog.getShell(), "Execution Error",
                    "Could not execute the operation. Please try again.");
            Logger.error(t, "Could not execute the operation. Please try again.");
        }
    }
}

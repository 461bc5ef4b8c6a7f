/*
 * Handles a mouse release by opening a save-file dialog whose filters follow the owner's export
 * format. A chosen path goes into the text field and the owner's filePath, and the owner's OK
 * button is enabled. Any failure is shown in an error dialog and logged.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

/**
 * Opens a save dialog to pick the target file.
 */
class BrowseMouseListener extends MouseAdapter
{
    /**
     * Dialog that parents the file dialog, selects the filter set through exportFormat, and
     * receives the chosen path and the OK state.
     */
    final ExportDialog owner;

    final Text text;

    /**
     * Constructor.
     *
     * @param owner             Surrounding panel.
     * @param pathText          Text field receiving the chosen path.
     */
    BrowseMouseListener(final ExportDialog owner, final Text pathText)
    {
        this.owner = owner;
        this.text = pathText;
    }

    public void mouseUp(final MouseEvent e)
    {
        try
        {
            final FileDialog fileDialog = new FileDialog(this.owner.getShell(), SWT.SAVE);
            fileDialog.setText("Select Target File");
            // ask for confirmation before overwriting an existing file
            fileDialog.setOverwrite(true);
            // Every format other than CSV gets the JSON filter set.
            if (this.owner.exportFormat == ExportFormat.CSV)
            {
                fileDialog.setFilterExtensions(new String[]{"*.csv", "*.txt", "*.*"});
                fileDialog.setFilterNames(new String[]{"CSV File (*.csv)", "Text File (*.txt)", "All Files (*.*)"});
            }
            else
            {
                fileDialog.setFilterExtensions(new String[]{"*.json", "*.txt", "*.*"});
                fileDialog.setFilterNames(new String[]{"JSON Text File (*.json)", "Text File (*.txt)", "All Files (*.*)"});
            }
            // open() returns null when the user cancels, which leaves the field and filePath
            // unchanged.
            final String targetName = fileDialog.open();
            if (null != targetName)
            {
                this.text.setText(targetName);
                this.text.setFocus();
                // Moves the caret past the last character so the end of the path stays in view.
                this.text.setSelection(targetName.length());
                this.owner.filePath = targetName;
                this.owner.getButton(IDialogConstants.OK_ID).setEnabled(true);
            }
        }
        catch (final Throwable t)
        {
            // Throwable is caught so that any failure reaches the user and the log instead of
            // escaping the mouse handler.
            MessageDialog.openError(this.owner.getShell(),
                                     "Execution Error",
                                     "Could not execute the operation. Please try again.");
            Logger.error(t, "Could not execute the operation. Please try again.");
        }
    }
}

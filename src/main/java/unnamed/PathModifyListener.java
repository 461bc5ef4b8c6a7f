package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Listener checking and enabling the OK button.
 */
class PathModifyListener implements ModifyListener
{
    /**
     * The surrounding dialog.
     */
    final ExportDialog owner;

    /**
     * The path text field.
     */
    final Text text;

    /**
     * @param owner The surrounding dialog.
     * @param text  The path text field.
     */
    PathModifyListener(final ExportDialog owner, final Text text)
    {
        this.owner = owner;
        this.text = text;
    }

    /**
     * Takes over the entered path and enables the OK button only for a non-blank path.
     *
     * @param e The modify event.
     */
    @Override
    public void modifyText(final ModifyEvent e)
    {
        // Stored before the OK state is set, and untrimmed, so the dialog keeps exactly what was
        // typed.
        this.owner.filePath = this.text.getText();
        // A path made only of whitespace counts as empty and keeps OK disabled.
        this.owner.getButton(IDialogConstants.OK_ID).setEnabled(!this.owner.filePath.trim().isEmpty());

    }
}

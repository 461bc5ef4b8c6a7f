/*
 * On every edit of the target folder field, enables the export dialog's Export button only while
 * the text is not blank after trimming, so a whitespace-only path disables it.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TargetFolderModifyListener implements ModifyListener {

    final ExportCollectionsDialog dialog;

    TargetFolderModifyListener(ExportCollectionsDialog d) {
        this.dialog = d;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        dialog.getButton(IDialogConstants.OK_ID).setEnabled(
                !this.dialog.targetFolderText.getText().trim().isEmpty());
    }
}

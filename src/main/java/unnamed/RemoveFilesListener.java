/*
 * Removes all selected paths from the collections dialog's file list, as the Delete key does, then
 * enables Import only while a path remains.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveFilesListener extends SelectionAdapter {
	
	final ImportCollectionsDialog dialog;
	
	RemoveFilesListener(ImportCollectionsDialog dialog) {
		this.dialog = dialog; 
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.fileList.remove(dialog.fileList.getSelectionIndices());
		dialog.getButton(IDialogConstants.OK_ID).setEnabled(dialog.fileList.getItemCount() > 0);
	}
}

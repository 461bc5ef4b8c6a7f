/*
 * Removes the selected entries from the import file list when Delete is pressed, then enables
 * Import only if paths remain.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class DeleteKeyListener6 extends KeyAdapter {
	
	final ImportCollectionsDialog dialog;
	
	DeleteKeyListener6(ImportCollectionsDialog dialog) { 
		this.dialog = dialog; 
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		if (e.keyCode == SWT.DEL) {
			// Clearing doit cancels the list's own handling of the Delete key.
			e.doit = false;
			dialog.fileList.remove(dialog.fileList.getSelectionIndices());
			dialog.getButton(IDialogConstants.OK_ID).setEnabled(dialog.fileList.getItemCount() > 0);
		}
	}
}

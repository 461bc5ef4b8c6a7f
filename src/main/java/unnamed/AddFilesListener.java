/*
 * Opens the collections dialog's multi-file picker when the add toolbar item is selected,
 * appending newly chosen paths.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddFilesListener extends SelectionAdapter {
	
	final ImportCollectionsDialog dialog;
	
	AddFilesListener(ImportCollectionsDialog dialog) {
		this.dialog = dialog; 
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.browseSourceFiles();
	}
}

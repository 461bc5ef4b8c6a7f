/*
 * Double-clicking the import file list opens the same file picker as the add toolbar item.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class FileListDoubleClickListener extends MouseAdapter {
	
	final ImportCollectionsDialog dialog;
	
	FileListDoubleClickListener(ImportCollectionsDialog dialog) { 
		this.dialog = dialog; 
	}
	
	@Override
	public void mouseDoubleClick(MouseEvent e) { 
		dialog.browseSourceFiles();
	}
}

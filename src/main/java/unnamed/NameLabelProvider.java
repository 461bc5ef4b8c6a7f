/*
 * Label provider for the name column, where FileEntry rows show getName() and any other element
 * shows an empty string.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class NameLabelProvider extends ColumnLabelProvider {

	final GridFsBrowser owner;
	
	NameLabelProvider(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public String getText(Object element) {
		if (element instanceof FileEntry) {
			FileEntry entry = (FileEntry)element;
			return entry.getName();
		} 
		return "";
	}
	
	@Override
	public Image getImage(Object element) {
		// Every row gets the same owner.fileIcon, including non-FileEntry elements.
		return owner.fileIcon;
	}
}

/*
 * Label provider for the type column, where FileEntry rows show getType() and other elements show
 * an empty string.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class TypeLabelProvider extends ColumnLabelProvider {

	final GridFsBrowser owner;
	
	TypeLabelProvider(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public String getText(Object element) {
		if (element instanceof FileEntry) {
			FileEntry entry = (FileEntry)element;
			return entry.getType();
		} 
		return "";
	}
}

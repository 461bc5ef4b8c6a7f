/*
 * Label provider for the size column, where non-FileEntry elements show an empty string and
 * FileEntry sizes go through owner.formatter.formatQuoted.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class SizeLabelProvider extends ColumnLabelProvider {

	final GridFsBrowser owner;
	
	SizeLabelProvider(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public String getText(Object element) {
		
		if (!(element instanceof FileEntry)) {
			return "";
		}
		
		FileEntry entry = (FileEntry)element;
		return owner.formatter.formatQuoted(entry.getSize());
	}
}

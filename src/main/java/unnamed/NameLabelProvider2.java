package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class NameLabelProvider2 extends ColumnLabelProvider {

	final IndexEditor panel;
	
	NameLabelProvider2( IndexEditor panel ) {
		this.panel = panel;
	}
	
	@Override
    public String getText( Object element ) {
		// Anything that is not a BsonNode, including null, shows as an empty cell.
		if( element == null || !( element instanceof BsonNode )) return "";
		BsonNode field = (BsonNode) element;
		return field.getName();
    }
}

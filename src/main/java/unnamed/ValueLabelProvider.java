/*
 * Shows a field node's value in the table, reversing the edit mapping so 1 reads "ascending" and
 * -1 reads "descending".
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class ValueLabelProvider extends ColumnLabelProvider {

	final IndexEditor panel;
	
	ValueLabelProvider( IndexEditor panel ) {
		this.panel = panel;
	}
	
	@Override
    public String getText( Object element ) {
		// A null element or one that is not a BsonNode shows as an empty cell.
		if( element == null || !( element instanceof BsonNode )) return "";
		BsonNode field = (BsonNode) element;
		Object value = field.getValue();
		if( value instanceof Integer ) {
			if((Integer) value == 1 )return "ascending";
			if((Integer) value == -1 ) return "descending";
		}	
		// Other integers show as numbers, so 2 shows "2"; a null value shows as empty.
		return value == null ? "" : value.toString();
    }
}

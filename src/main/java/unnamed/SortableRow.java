/*
 * Row record with a name, value, offset, its own sort state and an untyped extras map;
 * ColumnSortListener updates its sortState.
 */
package unnamed;

import java.util.HashMap;

class SortableRow
{
	public static final String ID_MARKER = "$-id-$";
	public static final String INDEX_MARKER = "$-index-$";
	
	String name = "";
	Object value;
	int offset = 0;
	SortState sortState = new SortState();
	
	HashMap extras = new HashMap();
	
	
	SortableRow()
	{
		
	}
	SortableRow(String name, Object value, int offset)
	{
		this.name = name;
		this.value = value;
		this.offset = offset;
	}
}

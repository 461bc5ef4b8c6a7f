/*
 * Mutable sort description holding a direction (0 or an SWT direction), the key kind, a field name
 * and an optional path list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SortState
{
	public int direction = 0;
    public SortKeyType keyType = SortKeyType.FIELD;
	public String fieldName = "";
	public List path = null;
	protected SortState copy()
	{		
		// The copy gets its own path list holding the same elements; a null path stays null.
		SortState copy = new SortState();
		copy.direction = direction;
		copy.keyType = keyType;
		copy.fieldName = new String(fieldName);
		if (path != null)
		{			
			copy.path = new ArrayList();
			for (Object obj : path)
				copy.path.add(obj);
		}
		
		return copy;
	}
	@Override
	protected Object clone()
	{
		return copy();
	}
	
}

/*
 * Viewer comparator holding a primary and a secondary sort state over a value adapter, plus the
 * direction cycle that column headers step through.
 */
package unnamed;

import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

public class SortComparator extends ViewerComparator
{
    protected SortState primarySort = new SortState();
    
    protected SortState secondarySort = new SortState();
    protected ValueAdapter model;
    
    public SortComparator(ValueAdapter model)
    {
    	this.model = model;
    }
    
    public void setPrimarySort(SortState s)
    {
    	// Null is replaced by a default state with direction 0, so primarySort and secondarySort
    	// are never null.
    	if (s == null)
    		s = new SortState(); 
    	primarySort = s;
    }
    public void setSecondarySort(SortState s)
    {
    	if (s == null)
    		s = new SortState(); 
    	secondarySort = s;
    }
    
    // cycles none -> down -> up -> none
    public static int nextDirection(int dir)
    {
    	// Values outside the cycle also map to 0; e.g. SWT.DOWN gives SWT.UP, then SWT.UP gives 0.
    	if (dir == 0)
    		return SWT.DOWN;
    	else if (dir == SWT.DOWN)
 			return SWT.UP;
    	else
    		return 0;
    }
 
}

/*
 * Orders FileEntry rows in a JFace viewer by a single GridFsFileField column. sortBy chooses the
 * column and direction, and compare reads both. getDirection reports the current direction.
 */
package unnamed;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

public class ColumnSorter extends ViewerComparator {
	
	private ValueAdapter idResolver;

	ColumnSorter (ValueAdapter idResolver)
	{
		this.idResolver = idResolver;
	}
	
	private GridFsFileField sortColumn = null;
	private int direction = SWT.NONE;
	
	/**
	 * A newly chosen column always starts at SWT.DOWN. Choosing the same column again cycles DOWN,
	 * UP, NONE, then DOWN again, and NONE makes every pair compare equal.
	 */
	public void sortBy (GridFsFileField column)
	{
		if (sortColumn != column)
			direction = SWT.DOWN;
		else
			cycleDirection ();

		sortColumn = column;
	}
	
	@Override
	public int compare (Viewer viewer, Object e1, Object e2)
	{
		if (e1 instanceof FileEntry && e2 instanceof FileEntry)
		{
			if (direction == SWT.NONE)
				return 0;
	
			FileEntry item1 = (FileEntry)e1;
			FileEntry item2 = (FileEntry)e2;

			// Result stays 0 when a getter returns null or a comparison throws, so such rows
			// compare equal instead of aborting the sort.
			int result = 0;
			try {
				switch (sortColumn)
				{
				case NAME:
					result = TextUtils.compare (item1.getName (), item2.getName ());
					break;
				case SIZE:
					result = Long.compare (item1.getSize (), item2.getSize ());
					break;
				case TYPE:
					result = TextUtils.compare (item1.getType (), item2.getType ());
					break;
				case UPLOAD_DATE:
					result = item1.getUploadDate ().compareTo (item2.getUploadDate ());
					break;
				case MD5:
					result = item1.getMD5 ().compareTo (item2.getMD5 ());
					break;
				case ID:
					// IDs are compared by their quoted text from the ValueAdapter, so the order is
					// textual rather than numeric.
					String id1 = idResolver.formatQuoted (item1.getId ());
					String id2 = idResolver.formatQuoted (item2.getId ());
					result = id1.compareTo (id2);
					break;
				}
			} catch (Exception ex) {
				// values that cannot be compared are treated as equal
			}

			// UP negates the ascending result; e.g. sizes 10 and 20 give -1, which becomes 1.
			if (direction == SWT.UP)
				result = -result;
	
			return result;
		}
		else
		{
			return super.compare (viewer, e1, e2);
		}
	}

	private void cycleDirection ()
	{
		if (direction == SWT.NONE)
			direction = SWT.DOWN;
		else if (direction == SWT.DOWN)
			direction = SWT.UP;
		else
			direction = SWT.NONE;
	}
	
	public int getDirection ()
	{
		return direction;
	}
}

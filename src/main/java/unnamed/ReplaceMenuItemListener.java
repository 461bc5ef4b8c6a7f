/*
 * Menu check-item handler that records the item's state in the preference store under
 * gridfs_replace, storing 1 when checked and 0 when cleared.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

class ReplaceMenuItemListener extends SelectionAdapter {

	final ViewMenuShownListener parent;
	final MenuItem item;
	
	ReplaceMenuItemListener(ViewMenuShownListener parent, MenuItem item) {
		this.parent = parent;
		this.item = item;
	}
	
	@Override
	public void widgetSelected(SelectionEvent arg0) {
		// ViewMenuShownListener reads this key back with == 1, so only the value 1 shows the item
		// as checked.
		if (item.getSelection()) {
			AppPreferences.instance.getPropertyFileStore().put("gridfs_replace", 1);
		} else {
			AppPreferences.instance.getPropertyFileStore().put("gridfs_replace", 0);
		}
	}
}

/*
 * Menu check-item handler for gridfs_confirm_view that marks the checked state by the key's
 * absence rather than by a stored value.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

class ConfirmViewMenuItemListener extends SelectionAdapter {

	final ViewMenuShownListener parent;
	final MenuItem item;
	
	ConfirmViewMenuItemListener(ViewMenuShownListener parent, MenuItem item) {
		this.parent = parent;
		this.item = item;
	}
	
	@Override
	public void widgetSelected(SelectionEvent arg0) {
		// Checked removes the key and cleared stores 0, because ViewMenuShownListener shows this
		// item checked whenever the key is absent.
		if (item.getSelection()) {
			AppPreferences.instance.getPropertyFileStore().remove("gridfs_confirm_view");
		} else {
			AppPreferences.instance.getPropertyFileStore().put("gridfs_confirm_view", 0);
		}
	}
}

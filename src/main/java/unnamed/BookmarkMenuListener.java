/*
 * Rebuilds the bookmark table's context menu from the current selection each time it opens. With
 * no rows selected the menu stays empty. Otherwise it offers Use Bookmark (the default item,
 * enabled only for a single row), Remove, and Clear Bookmarks, and each one's listener calls back
 * into the dialog.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableItem;

class BookmarkMenuListener extends MenuAdapter
{
	final Menu menu;
	final BookmarkDialog dialog;
	
	BookmarkMenuListener(BookmarkDialog dialog, Menu menu)
	{
		this.dialog = dialog;
		this.menu = menu;
	}
	
	@Override
	public void menuShown(MenuEvent e)
	{
		// Old items are disposed first so that entries do not pile up across openings.
		MenuItem[] items = menu.getItems();
		for (MenuItem i : items)
			i.dispose();
		
		TableItem[] selection = dialog.table.getSelection();
		if (selection == null || selection.length == 0)
			return;
		
		AcceleratorMenuItem miUse = new AcceleratorMenuItem(menu, SWT.NONE);
		miUse.setText("&Use Bookmark");
		miUse.setAccelerator(SWT.CR);
		miUse.setEnabled(selection.length == 1);
		miUse.addSelectionListener(new UseBookmarkListener(this));
		menu.setDefaultItem(miUse);
		
		AcceleratorMenuItem miRemove = new AcceleratorMenuItem(menu, SWT.NONE);
		miRemove.setText("&Remove");
		miRemove.setAccelerator(SWT.DEL);
		miRemove.addSelectionListener(new RemoveBookmarkListener(this));

		new MenuItem(menu, SWT.SEPARATOR);

		AcceleratorMenuItem miClear = new AcceleratorMenuItem(menu, SWT.NONE);
		miClear.setText("Clear &Bookmarks");
		miClear.addSelectionListener(new ClearBookmarksListener(this));
	}
}

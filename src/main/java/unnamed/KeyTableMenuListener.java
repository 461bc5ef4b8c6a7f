/*
 * Rebuilds the fields table's context menu each time it is shown, with one Remove Field item bound
 * to the Delete accelerator.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableItem;

class KeyTableMenuListener extends MenuAdapter {
	
	final Menu menu;
	final IndexEditor panel;

	KeyTableMenuListener( IndexEditor panel, Menu menu ) {
		this.panel = panel;
		this.menu = menu;			
	}

	public void menuShown( MenuEvent e ) {
		MenuItem[] items = menu.getItems();
		// The existing items are disposed first so entries do not pile up across showings.
		for( MenuItem item : items ) item.dispose();
		AcceleratorMenuItem removeKeyItem = new AcceleratorMenuItem( menu, SWT.NONE );
		removeKeyItem.setText( "Remove Field" );
		removeKeyItem.setAccelerator( SWT.DEL );
		TableItem[] selection = panel.fieldsTable.getSelection();
		// The item is enabled only when the fields table has a selection.
		removeKeyItem.setEnabled( selection != null && selection.length > 0 );
		// The chosen item leads through RemoveKeyListener to the editor's removeTextField.
		removeKeyItem.addSelectionListener( new RemoveKeyListener( this ));
	}
}

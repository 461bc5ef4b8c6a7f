/*
 * Rebuilds the weights table's context menu each time it is shown, so it holds exactly one Remove
 * Field item with the Delete accelerator.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableItem;

class FieldTableMenuListener extends MenuAdapter {

	final Menu menu;
	final IndexEditor panel;
	
	FieldTableMenuListener( IndexEditor panel, Menu menu ) {
		this.panel = panel;
		this.menu = menu;			
	}
	
	public void menuShown( MenuEvent e ) {
        MenuItem[] items = menu.getItems();
        // The old items are disposed first; otherwise each showing would add another copy.
        for( MenuItem item : items ) item.dispose();
        AcceleratorMenuItem removeItem = new AcceleratorMenuItem( menu, SWT.NONE );
        removeItem.setText( "Remove Field" );
        removeItem.setAccelerator( SWT.DEL );
        TableItem[] selection = panel.weightsTable.getSelection();
        // The item is enabled only when the weights table has at least one selected row.
        removeItem.setEnabled( selection != null && selection.length > 0 );
        // The chosen item leads through RemoveFieldListener3 to the editor's removeWeight.
        removeItem.addSelectionListener( new RemoveFieldListener3( this ));
    }
}

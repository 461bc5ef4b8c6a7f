package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class ItemOpenSelectionListener extends SelectionAdapter {

	final TreeItem[] items;
	final ExplorerTreeView owner;
	
	ItemOpenSelectionListener(ExplorerTreeView owner, TreeItem[] items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		
		// Only the first item is read, so the array must hold at least one item.
		Object value = items[0].getData();
		
		// walk up from collection or database to its connection
		if (value instanceof CollectionNode) {
			value = ((CollectionNode)value).getDatabase();
		}
		
		// The checks run in sequence, so a collection resolves to its database, then to that
		// database's parent.
		if (value instanceof DatabaseNode) {
			value = ((DatabaseNode)value).getParent();
		}
		
		// Anything that does not resolve to a ServerNode is ignored.
		if (value instanceof ServerNode) {
			owner.mainWindow.connection.reconnect(((ServerNode)value).getClient(), items[0].getData());
		}
	}
}

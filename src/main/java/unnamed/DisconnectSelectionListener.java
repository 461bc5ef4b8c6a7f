package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Closes the connection of the first selected tree item (tree menu "Disconnect").
 */
class DisconnectSelectionListener extends SelectionAdapter {
	DisconnectSelectionListener(ExplorerTreeView owner, TreeItem[] items) {
		this.owner = owner;
		this.items = items;
	}

	public void widgetSelected(SelectionEvent se) {
		// walk up from index, collection or database to its connection
		Object value = items[0].getData();
		if (value instanceof IndexNode) {
			value = ((IndexNode) value).getParent();
		}
		if (value instanceof CollectionNode) {
			value = ((CollectionNode) value).getDatabase();
		}
		if (value instanceof DatabaseNode) {
			value = ((DatabaseNode) value).getParent();
		}
		if (value instanceof ServerNode) {
			owner.mainWindow.connection.closeConnection(((ServerNode) value).getClient());
		}
	}

	final TreeItem[] items;
	final ExplorerTreeView owner;
}

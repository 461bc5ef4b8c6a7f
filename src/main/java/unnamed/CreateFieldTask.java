/*
 * Brings the database explorer's tree in line with a finished field operation. It finds the
 * collection node and, when the flag is set, removes the index named parentName from the view. If
 * the inherited message is empty it adds a node for newName and calls onCreated; otherwise it
 * calls onConflict with the message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

class CreateFieldTask extends TaskCallback {

	final Connection2 connection;
	final String databaseName;
	final String fieldName;
	/**
	 * Only element 0 is read, and only inside run(), so its value when run() executes decides
	 * whether the old index is removed.
	 */
	final boolean[] createIfMissing;
	final String parentName;
	final String newName;
	final Function onCreated;
	final Function onConflict;

	final DatabaseExplorer host;

	CreateFieldTask(DatabaseExplorer host, Connection2 connection, String databaseName, String fieldName, boolean[] createIfMissing, String parentName, String newName,
	                Function onCreated, Function onConflict) {

		this.host = host;
		this.connection = connection;
		this.databaseName = databaseName;
		this.fieldName = fieldName;
		this.createIfMissing = createIfMissing;
		this.parentName = parentName;
		this.newName = newName;
		this.onCreated = onCreated;
		this.onConflict = onConflict;
	}

	@Override
	public void run() {
		CollectionNode collection = host.findCollection(connection, databaseName, fieldName);
		if (createIfMissing[0] && collection != null) {
			List<IndexNode> result = new ArrayList<>();
			// parentName picks the index to drop from the view, while newName is the node created
			// below; a missing child leaves the view untouched.
			IndexNode index = collection.getChild(parentName);
			if (index != null) {
				result.add(index);
				host.view.removeIndexes(result);
			}
		}
		// onCreated gets newName even when no collection was found; only the tree change is
		// skipped in that case.
		if (message.isEmpty()) {
			if (collection != null && !collection.hasChild(newName)) {
				new IndexNode(newName, collection);
				// The refresh rebuilds the collection's children from the model, and the update
				// redraws the collection node's own label.
				host.view.getNavigator().getTreeViewer().refresh(collection, true);
				host.view.getNavigator().getTreeViewer().update(collection, null);
			}
			onCreated.apply(newName);
		} else {
			onConflict.apply(message);
		}
	}
}

/*
 * Looks up one index of a collection by name and turns its description into a document named (1)
 * {index properties}. The result is posted to the view on the UI thread, where the status is
 * cleared before the result is shown.
 */
package unnamed;

import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.util.List;

class IndexPropertiesTask extends CountingTask {
	IndexPropertiesTask(MongoDocumentOperations owner, Connection2 connection, String databaseName, String collectionName, String indexName, ClientView view) {
		this.owner = owner;
		this.connection = connection;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
		this.indexName = indexName;
		this.view = view;
	}

	@Override
	public void run() {
		DBCollection collection = ((MongoClient)connection.getClient()).getDB(databaseName).getCollection(collectionName);
		// getIndexInfo returns every index of the collection, and the loop keeps each whose name
		// field equals indexName.
		List<DBObject> indexes = collection.getIndexInfo();
		// Declared final so the lambda below can capture it.
		final AbstractQuery indexResult = new NonEmptyBsonValue(null, null, null);  
		for (DBObject index : indexes) {
			// A missing name field is simply skipped, because equals(null) is false; indexName
			// itself must be non-null.
			if  (indexName.equals(index.get("name"))) {
				indexResult.setOptions(connection.describeServer());
				indexResult.setDatabase(databaseName);
				indexResult.setCollection(collectionName);
				final DocumentNode indexNode = BsonValueConverter.parseDocument((DBObject)index, "");
				indexResult.addEntry(indexNode);
				indexNode.setName("(1) {index properties}");
			}
		}
		// When no index matches, the result has no entry and no database or collection, yet it is
		// still shown and the status reset.
		view.asyncExecOnUiThread(() -> {
			view.resetStatus();
			view.setResult(indexResult, false);
		});
	}

	final Connection2 connection;
	final String databaseName;
	final String collectionName;
	final String indexName;
	final ClientView view;
	final MongoDocumentOperations owner;
}

/*
 * Loads statistics for a whole database and wraps them as one named document in a result node. The
 * node carries the server description and the database name. It is then handed to the view on the
 * UI thread.
 */
package unnamed;

import com.mongodb.CommandResult;
import com.mongodb.DB;
import com.mongodb.MongoClient;

class DatabaseStatsJob extends CountingTask {
	final Connection2 connection;
	final String databaseName;
	final ClientView view;
	final MongoDocumentOperations documentOperations;

	DatabaseStatsJob(MongoDocumentOperations documentOperations, Connection2 connection, String databaseName, ClientView view) {
		this.documentOperations = documentOperations;
		this.connection = connection;
		this.databaseName = databaseName;
		this.view = view;
	}

	@Override
	public void run() {
		MongoClient mongoClient = (MongoClient) connection.getClient();
		DB mongoDb = mongoClient.getDB(databaseName);
		CommandResult result = mongoDb.getStats();

		AbstractQuery resultNode = new NonEmptyBsonValue(null, null, null);
		resultNode.setOptions(connection.describeServer());
		resultNode.setDatabase(databaseName);
		// The collection name is empty because these statistics cover the whole database, not one
		// collection.
		resultNode.setCollection("");
		// With no statistics the node stays empty but is still posted, so the view is always
		// updated.
		if (result != null) {
			DocumentNode doc = BsonValueConverter.parseDocument(result, "");
			resultNode.addEntry(doc);

			doc.setName("(1) {database stats}");
		}

		// The node is built on this thread and shown through a runnable posted to the UI thread.
		view.asyncExecOnUiThread(new DatabaseStatsUiRunnable(this, resultNode));
	}
}

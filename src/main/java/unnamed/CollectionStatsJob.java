/*
 * Loads a collection's statistics through the legacy MongoDB driver. It wraps them as a single
 * named document in a result node that also carries the server description and the database and
 * collection names. It then hands that node to the view on the UI thread to be displayed.
 */
package unnamed;

import com.mongodb.CommandResult;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;

class CollectionStatsJob extends CountingTask {
	final Connection2 connection;
	final String databaseName;
	final String collectionName;
	final ClientView view;
	final MongoDocumentOperations documentOperations;

	CollectionStatsJob(MongoDocumentOperations documentOperations, Connection2 connection, String databaseName, String collectionName, ClientView view) {
		this.documentOperations = documentOperations;
		this.connection = connection;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
		this.view = view;
	}

	@Override
	public void run() {
		// The connection's client is cast to MongoClient, so this job works only with connections
		// backed by that driver class.
		MongoClient mongoClient = (MongoClient) connection.getClient();
		DB mongoDb = mongoClient.getDB(databaseName);
		DBCollection dbColl = mongoDb.getCollection(collectionName);
		CommandResult result = dbColl.getStats();

		// The node is filled in even when no statistics come back, so the view always receives a
		// result, which is then empty.
		AbstractQuery resultNode = new NonEmptyBsonValue(null, null, null);
		resultNode.setOptions(connection.describeServer());
		resultNode.setDatabase(databaseName);
		resultNode.setCollection(collectionName);
		if (result != null) {
			DocumentNode doc = BsonValueConverter.parseDocument(result, "");
			resultNode.addEntry(doc);

			// The name is set after the document has been added; the label marks it as the first
			// and only entry.
			doc.setName("(1) {collection stats}");
		}

		// The view update is posted as a runnable so that widgets are touched only from the UI
		// thread.
		view.asyncExecOnUiThread(new CollectionStatsUiRunnable(this, resultNode));
	}
}

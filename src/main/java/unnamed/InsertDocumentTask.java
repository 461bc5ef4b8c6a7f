package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;

/**
 * Inserts a document only in a collection. This task always inserts new
 * documents and does not modify nodes in the UI tree.
 * 
 *
 */
class InsertDocumentTask extends CountingTask {
	final Connection2 connection;
	final String database;
	final String collection;
	final BasicDBObject document;
  final MongoDocumentOperations controller;

	InsertDocumentTask(MongoDocumentOperations controller, Connection2 connection, String database, String collection, BasicDBObject document) {
	  this.controller = controller;
		this.connection = connection;
		this.database = database;
		this.collection = collection;
		this.document = document;
	}

	/**
	 * ACKNOWLEDGED makes insert wait for the server, so a rejected insert raises an exception
	 * here. processedCount is not set.
	 */
	@Override
	public void run() {
      ((MongoClient) connection.getClient()).getDB(database).getCollection(collection).insert(document,
          WriteConcern.ACKNOWLEDGED);
	}
}

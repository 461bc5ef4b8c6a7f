/*
 * Applies a parsed JSON update to the first document matching the query, then reads that document
 * back and converts it into a node stored in updatedNodes[0] under the old node's name. The
 * one-slot array is how this task hands back its result. Zero updated documents or a failed
 * re-read throw IllegalStateException.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;
import com.mongodb.WriteResult;

import org.pmw.tinylog.Logger;

/**
 * Updates a document in database from a parsed JSON string value. This task
 * stores the refreshed document node in updatedNodes.
 *
 */
class UpdateFromJsonTask extends CountingTask {
	final Connection2 connection;
	final String database;
	final String collection;
	final BasicDBObject query;
	final BasicDBObject update;
	final DocumentNode[] updatedNodes;
	final DocumentNode node;
  final MongoDocumentOperations controller;

	UpdateFromJsonTask(MongoDocumentOperations controller, Connection2 connection, String database, String collection,
	    BasicDBObject query, BasicDBObject update, DocumentNode[] updatedNodes, DocumentNode node) {
	  this.controller = controller;
		this.connection = connection;
		this.database = database;
		this.collection = collection;
		this.query = query;
		this.update = update;
		this.updatedNodes = updatedNodes;
		this.node = node;
	}

	@Override
	public void run() {
      DBCollection coll = ((MongoClient) connection.getClient()).getDB(database).getCollection(collection);
      // Upsert and multi are both false: at most one document changes and none is created.
      WriteResult result = coll.update(query, update, false, false, WriteConcern.ACKNOWLEDGED);

      // check result and fetch the document
      processedCount = result.getN();
      if (processedCount < 1) {
        Logger.error("UpdateFromJson: " + result.toString()); //$NON-NLS-1$
        throw new IllegalStateException("No documents were updated"); //$NON-NLS-1$
      }
      Logger.debug(result.toString());

      // refresh document
      DBObject refreshed = coll.findOne(query);
      // The re-read uses the same query, so it returns null if the update altered a field the
      // query selects on.
      if (refreshed == null) {
        Logger.error("Failed to refresh document after JSON update");
        throw new IllegalStateException("Failed to refresh document"); //$NON-NLS-1$
      }

      // update node entry
      updatedNodes[0] = BsonValueConverter.parseDocument(refreshed, node.getName());
	}
}

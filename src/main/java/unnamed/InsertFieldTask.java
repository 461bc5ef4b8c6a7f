package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;
import com.mongodb.WriteResult;

import org.pmw.tinylog.Logger;

/**
 * Add a new field to a document. Fails if the field already exists in the
 * document.
 *
 */
class InsertFieldTask extends CountingTask {
	final Connection2 connection;
	final String database;
	final String collection;
	final BasicDBObject query;
	final String fieldName;
	final BasicDBObject update;
	final boolean throwIfNotFound;
  final MongoDocumentOperations controller;
	
  /**
   * Construct the task.
   * 
   * @param controller the document operations
   * @param connection connection to MongoDB server
   * @param database name of the database
   * @param collection name of the collection
   * @param query select the document where the field should be added
   * @param fieldName the name of the new field
   * @param update update command
   * @param throwIfNotFound throw IllegalStateException if no documents were updated
   */
	InsertFieldTask(MongoDocumentOperations controller, Connection2 connection, String database, String collection,
	    BasicDBObject query, String fieldName, BasicDBObject update, boolean throwIfNotFound) {
	  this.controller = controller;
		this.connection = connection;
		this.database = database;
		this.collection = collection;
		this.query = query;
		this.fieldName = fieldName;
		this.update = update;
		this.throwIfNotFound = throwIfNotFound;
	}

	@Override
	public void run() {
      DBCollection coll = ((MongoClient) connection.getClient()).getDB(database).getCollection(collection);
      // Uses the same query as the update, so the check applies to the document that gets updated.
      DBObject doc = coll.findOne(query);
      if (doc == null)
        throw new IllegalArgumentException("Could not find document"); //$NON-NLS-1$

      if (BsonValueConverter.hasField(doc, fieldName))
        throw new IllegalArgumentException("'" + fieldName + "' already exists in the document"); //$NON-NLS-1$ //$NON-NLS-2$

      // Only the first matching document is updated: multi false, no upsert.
      WriteResult result = coll.update(query, update, false, false, WriteConcern.ACKNOWLEDGED);

      processedCount = result.getN();
      Logger.debug(result.toString());
      // Zero updates throws only with throwIfNotFound; otherwise the caller sees processedCount 0.
      if ((processedCount < 1) && throwIfNotFound)
        throw new IllegalStateException("No documents updated");
	}
}

/*
 * Deletes one array element from a stored document by reading the document by _id, removing the
 * element from the array in memory and writing the whole array back with $set. Each failure throws
 * IllegalArgumentException.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;

import java.util.List;

import org.bson.BSONObject;
import org.bson.types.BasicBSONList;
import org.pmw.tinylog.Logger;

/**
 * Removes an array element from a Document. This does not add or remove nodes
 * from the UI tree.
 *
 */
class RemoveArrayElementTask extends CountingTask {
	final Connection2 connection;
	final String database;
	final String collection;
	final Object id;
	final List path;
	final String fieldName;
	final ArrayValue element;
  final MongoDocumentOperations controller;

	RemoveArrayElementTask(MongoDocumentOperations controller, Connection2 connection,
	    String database, String collection, Object id, List path, String fieldName, ArrayValue element) {
	  this.controller = controller;
		this.connection = connection;
		this.database = database;
		this.collection = collection;
		this.id = id;
		this.path = path;
		this.fieldName = fieldName;
		this.element = element;
	}

	@Override
	public void run() {
      DBCollection coll = ((MongoClient) connection.getClient()).getDB(database).getCollection(collection);
      BasicDBObject query = new BasicDBObject("_id", id); //$NON-NLS-1$
      DBObject doc = coll.findOne(query);
      if (doc == null)
        throw new IllegalArgumentException("Could not find document with id '" + id + "'"); //$NON-NLS-1$ //$NON-NLS-2$

      // path leads from the document root to the array; a missing value or anything other than a
      // BasicBSONList there aborts the task.
      BSONObject array = BsonValueConverter.getSubObject(doc, path);
      if ((array == null) || !(array instanceof BasicBSONList)) {
        throw new IllegalArgumentException("Could not find array in document with id '" + id + "'"); //$NON-NLS-1$ //$NON-NLS-2$
      }

      // remove
      array.removeField(fieldName);
      // The key is element.getPath(), so the edited array replaces the stored one whole; for
      // example removing key "1" from [a, b, c] stores [a, c].
      BasicDBObject update = new BasicDBObject("$set", new BasicDBObject(element.getPath(), array)); //$NON-NLS-1$

      Logger.debug(query);
      Logger.debug(update);
      // Upsert and multi are false, so at most the one document with this _id is written; a count
      // of zero means nothing matched, for instance if the document was deleted after the read.
      this.processedCount = coll.update(query, update, false, false, WriteConcern.ACKNOWLEDGED).getN();
      if (processedCount < 1) {
        throw new IllegalArgumentException("Could not remove element"); //$NON-NLS-1$
      }
	}
}

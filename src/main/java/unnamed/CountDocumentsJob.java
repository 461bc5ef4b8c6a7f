/*
 * Counts the documents that match a query and projection, with an optional sort, using the legacy
 * MongoDB driver. The count goes into the first slot of a shared int array rather than being
 * returned. Anyone holding the same array, such as a result callback, can read it after run
 * finishes.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.MongoClient;

class CountDocumentsJob extends CountingTask {
	final Connection2 connection;
	final String databaseName;
	final String collectionName;
	final BasicDBObject query;
	final BasicDBObject projection;
	final BasicDBObject sort;
	final int[] countHolder;
	final MongoDocumentOperations documentOperations;

	CountDocumentsJob(MongoDocumentOperations documentOperations, Connection2 connection, String databaseName, String collectionName, BasicDBObject query,
			BasicDBObject projection, BasicDBObject sort, int[] countHolder) {
		this.documentOperations = documentOperations;
		this.connection = connection;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
		this.query = query;
		this.projection = projection;
		this.sort = sort;
		this.countHolder = countHolder;
	}

	@Override
	public void run() {
		// The cast requires the connection's client to be a MongoClient.
		MongoClient mongoClient = (MongoClient) connection.getClient();
		DB mongoDb = mongoClient.getDB(databaseName);
		DBCollection dbColl = mongoDb.getCollection(collectionName);
		DBCursor cursor = dbColl.find(query, projection);
		// The sort is applied only when one is given; an empty sort object is still passed to the
		// cursor.
		if (sort != null) {
			cursor = cursor.sort(sort);
		}

		// Only index 0 is written, so the caller must pass an array of length at least 1, or this
		// throws ArrayIndexOutOfBoundsException.
		countHolder[0] = cursor.count();
	}
}

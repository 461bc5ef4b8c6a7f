/*
 * Builds the same cursor a find would use and asks the server to explain it. The cursor uses the
 * query and projection, then an optional sort, skip and limit, all through the legacy MongoDB
 * driver. The explanation is parsed into a document and added to the result node passed in.
 * Displaying that node is left to a separate callback.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

class ExplainQueryJob extends CountingTask {
	final Connection2 connection;
	final String databaseName;
	final String collectionName;
	final BasicDBObject query;
	final BasicDBObject projection;
	final BasicDBObject sort;
	final int skipCount;
	final int limitCount;
	final AbstractQuery resultNode;
	final MongoDocumentOperations documentOperations;

	ExplainQueryJob(MongoDocumentOperations documentOperations, Connection2 connection, String databaseName, String collectionName, BasicDBObject query,
			BasicDBObject projection, BasicDBObject sort, int skipCount, int limitCount, AbstractQuery resultNode) {
		this.documentOperations = documentOperations;
		this.connection = connection;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
		this.query = query;
		this.projection = projection;
		this.sort = sort;
		this.skipCount = skipCount;
		this.limitCount = limitCount;
		this.resultNode = resultNode;
	}

	@Override
	public void run() {
		MongoClient mongoClient = (MongoClient) connection.getClient();
		DB mongoDb = mongoClient.getDB(databaseName);
		DBCollection dbColl = mongoDb.getCollection(collectionName);
		DBCursor cursor = dbColl.find(query, projection);
		// A null or empty sort is skipped, so the plan explained is for the unsorted query.
		if (sort != null && sort.size() > 0) {
			cursor = cursor.sort(sort);
		}

		// Zero or negative counts mean no skip and no limit. For example, skip 20 with limit 10
		// explains the query that returns matches 21 to 30.
		if (skipCount > 0) {
			cursor = cursor.skip(skipCount);
		}

		if (limitCount > 0) {
			cursor = cursor.limit(limitCount);
		}

		// Explain runs the query plan on the server; no documents are returned to this job.
		DBObject res = cursor.explain();
		DocumentNode resNode = BsonValueConverter.parseDocument(res, "");

		// The shared result node is filled here but not shown; showing it is left to the caller.
		resultNode.addEntry(resNode);
	}
}

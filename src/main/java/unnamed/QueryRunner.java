/*
 * Starts a DocumentRetriever on a new thread for one database and collection. The retriever gets
 * an {_id: -1} document, the row limit and a QueryCallback that reports back to this runner.
 * cancel stops both the thread and the retriever.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;

public class QueryRunner extends CombineTask {

	protected Thread thread = null;
	protected DocumentRetriever query = null;
	@Override
	public void execute(Connection2 connection, String db, String table, int limit, boolean opt, CombineCallback callback) {
		// done is cleared before the thread starts; QueryCallback.finish sets it again when the
		// retrieval ends by any route.
		this.done = false;
				
		query = new DocumentRetriever((MongoClient)connection.getClient(), connection.getConnectionInfo().toShortString(), 
			db, table, null, null, new BasicDBObject("_id", -1), 0, limit, 0, 
			new QueryCallback(this, opt, db, table, callback));
		thread = new Thread(query);
		thread.start();				
	}
	
	@Override 
	public void cancel() {
		// The null checks let cancel be called before execute has ever run; any exception thrown
		// by interrupt is swallowed.
		if (thread != null) {
			try {
				thread.interrupt();
			} catch(Exception e) {}
		}
		if (query != null) query.cancel();
	}
}

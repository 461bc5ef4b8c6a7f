package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;

/**
 * Interacts with the server to execute a kill operation query.
 */
class KillOpJob extends CountingTask
{
	final MongoDocumentOperations mdo;
	final Connection2 connection;
	final String databaseName;
	final int opId;
	final ClientView view;
	
	/**
	 * Creates the job.
	 * @param connection the connection to log in to
	 * @param databaseName the name of the database
	 * @param opId the id of the operation to kill
	 * @param view the connected UI
	 */
	KillOpJob( MongoDocumentOperations mdo, Connection2 connection, String databaseName, int opId, ClientView view )
	{
		this.mdo = mdo;
		this.connection = connection;
		this.databaseName = databaseName;
		this.opId = opId;
		this.view = view;
	}
	
	@Override
	public void run()
	{
		MongoClient mClient = (MongoClient)this.connection.getClient();
		DB db = mClient.getDB( this.databaseName );
		
		// Kills go through the $cmd.sys.killop pseudo-collection. A findOne with {op: opId} is the
		// legacy killOp command.
		DBCollection coll = db.getCollection("$cmd.sys.killop");
		
		// The reply is ignored. The refresh that follows shows whether the operation is gone.
		coll.findOne(new BasicDBObject("op",this.opId));
		
		// The refresh runs only when findOne returned. An exception skips it and reaches the
		// result callback.
		this.view.asyncExecOnUiThread( new KillOpRefreshTask( this ) );
	}
}

/*
 * Fetches server statistics by running the command document {serverStatus: 1} against the admin
 * database. It wraps the reply as a single document named (1) {server status} and posts the result
 * to ServerStatusDisplayTask on the view's UI thread.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;
import com.mongodb.MongoClient;

class ServerStatusTask extends CountingTask {
	ServerStatusTask(MongoDocumentOperations owner, Connection2 connection, ClientView clientView) {
		this.owner = owner;
		this.connection = connection;
		this.view = clientView;
	}

	@Override
	public void run(){
		// The client is cast to MongoClient to reach the getDB command API.
		CommandResult statusDoc = ((MongoClient)connection.getClient()).getDB("admin").command(new BasicDBObject("serverStatus", 1));
		AbstractQuery serverResult = new NonEmptyBsonValue(null, null, null); 
		serverResult.setOptions(connection.describeServer());
		serverResult.setDatabase("admin");
		serverResult.setCollection("");
		// With no reply the result stays empty, but it is still posted, so the status is cleared
		// anyway.
		if(statusDoc!=null){
			DocumentNode statusNode = BsonValueConverter.parseDocument(statusDoc, "");
			serverResult.addEntry(statusNode);
			statusNode.setName("(1) {server status}");
		}
		view.asyncExecOnUiThread(new ServerStatusDisplayTask(this, serverResult));
	}

	final Connection2 connection;
	final ClientView view;
	final MongoDocumentOperations owner;
}

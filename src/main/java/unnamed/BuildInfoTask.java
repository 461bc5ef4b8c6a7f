/*
 * Fetches server build information by running the buildinfo command against the admin database. It
 * wraps the reply as a single named document in a result and posts that result to
 * BuildInfoDisplayTask on the view's UI thread.
 */
package unnamed;

import com.mongodb.CommandResult;
import com.mongodb.MongoClient;

class BuildInfoTask extends CountingTask {
	BuildInfoTask(MongoDocumentOperations owner, Connection2 connection, ClientView clientView) {
		this.owner = owner;
		this.connection = connection;
		this.view = clientView;
	}

	@Override
	public void run(){
		// The client is cast to MongoClient to reach the getDB command API.
		CommandResult statusDoc = ((MongoClient)connection.getClient()).getDB("admin").command("buildinfo");
		AbstractQuery serverResult = new NonEmptyBsonValue(null, null, null); 
		serverResult.setOptions(connection.describeServer());
		serverResult.setDatabase("admin");
		serverResult.setCollection("");
		// With no reply the result stays empty, but it is still posted, so the status is cleared
		// anyway.
		if(statusDoc!=null){
			DocumentNode statusNode = BsonValueConverter.parseDocument(statusDoc, "");
			serverResult.addEntry(statusNode);
			// The (1) prefix matches the single entry added just above.
			statusNode.setName("(1) {server build info}");
		}
		view.asyncExecOnUiThread(new BuildInfoDisplayTask(this, serverResult));
	}

	final Connection2 connection;
	final ClientView view;
	final MongoDocumentOperations owner;
}

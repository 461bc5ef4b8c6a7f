/*
 * Reads all users of one database and copies them into the UserList shared with LoadUsersCallback.
 */
package unnamed;

import com.mongodb.DB;
import com.mongodb.MongoClient;

    class LoadUsersTask extends CountingTask {
		final MongoUserService service;
		final Connection2 connection;
		final String dbName;
		final UserList result;

		LoadUsersTask(MongoUserService mongoUserService, Connection2 connection, String dbName, UserList result) {
			service = mongoUserService;
			this.connection = connection;
			this.dbName = dbName;
			this.result = result;
		}

		public void run() {
			DB source = ((MongoClient) connection.getClient()).getDB(dbName);
			UserList users = service.readUsers(source, dbName);
			// copyFrom fills the existing object because the callback holds this same reference,
			// created before the task started.
			result.copyFrom(users);
		}
	}

/*
 * Collects every user that holds the given role into the shared matches list. It reads either all
 * databases the connection names or only the role's own database.
 */
package unnamed;

import com.mongodb.DB;
import com.mongodb.MongoClient;

import java.util.ArrayList;
import java.util.List;

    class FindUsersTask extends CountingTask {
		final MongoUserService service;
		final Connection2 connection;
		final boolean allDatabases;
		final Role role;
		final List<User> matches;

		FindUsersTask(
			MongoUserService mongoUserService, Connection2 connection, boolean searchAllDatabases, Role role, List<User> result) {
			service = mongoUserService;
			this.connection = connection;
			allDatabases = searchAllDatabases;
			this.role = role;
			matches = result;
		}

		public void run() {
			MongoClient mongoClient = (MongoClient) connection.getClient();
			List<String> databases;
			// With allDatabases false, only the database named by role.getDatabase() is read.
			if (allDatabases) {
				databases = connection.getDatabaseNames();
			}
			else {
				databases = new ArrayList<String>();
				databases.add(role.getDatabase());
			}

			for (String database : databases) {
				DB db = mongoClient.getDB(database);
				UserList users = service.readUsers(db, database);
				for (User user : users.getUsers()) {
					if (user.hasRole(role)) {
						// matches is the same list the callback later passes to onSuccess, so it
						// is filled in place rather than returned.
						matches.add(user);
					}
				}
			}
		}
	}

/*
 * Removes each listed user from one database through the driver's removeUser; an exception ends
 * the loop.
 */
package unnamed;

import com.mongodb.DB;
import com.mongodb.MongoClient;

import java.util.List;

    class RemoveUsersTask extends CountingTask {
		final MongoUserService service;
		final Connection2 connection;
		final String dbName;
		final List<User> usersToRemove;
		final User[] lastUser;
		final List<User> removed;

		RemoveUsersTask(
			MongoUserService mongoUserService, Connection2 connection, String dbName, List<User> usersToRemove, User[] failed, List<User> result) {
			service = mongoUserService;
			this.connection = connection;
			this.dbName = dbName;
			this.usersToRemove = usersToRemove;
			lastUser = failed;
			removed = result;
		}

		public void run() {
			DB db = ((MongoClient) connection.getClient()).getDB(dbName);
			for (User user : usersToRemove) {
				// lastUser is written before the removal and removed is appended only after it, so
				// on failure the callback sees the failing user outside the removed list.
				lastUser[0] = user;
				db.removeUser(user.getName());
				removed.add(user);
			}
		}
	}

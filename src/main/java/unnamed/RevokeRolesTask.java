/*
 * Strips roles from stored user documents, taking each user and its role list from the map and
 * working in the database named by that user.
 */
package unnamed;

import com.mongodb.DB;
import com.mongodb.MongoClient;

import java.util.List;
import java.util.Map;

    class RevokeRolesTask extends CountingTask {
		final MongoUserService service;
		final Connection2 connection;
		final Map<User, List<Role>> rolesByUser;
		final User[] lastUser;
		final List<User> revoked;

		RevokeRolesTask(
			MongoUserService mongoUserService, Connection2 connection, Map<User, List<Role>> rolesByUser, User[] failed, List<User> result) {
			service = mongoUserService;
			this.connection = connection;
			this.rolesByUser = rolesByUser;
			lastUser = failed;
			revoked = result;
		}

		public void run() {
			MongoClient mongoClient = (MongoClient) connection.getClient();
			for (User user : rolesByUser.keySet()) {
				DB db = mongoClient.getDB(user.getDatabase());
				// Recording the user first lets the callback name the one whose update threw;
				// revoked then lists only users whose call returned. Map key order sets the
				// processing order.
				lastUser[0] = user;
				List<Role> roles = rolesByUser.get(user);
				service.removeRolesFromUser(db, user, roles);
				revoked.add(user);
			}
		}
	}

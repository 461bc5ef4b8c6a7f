/*
 * Adds the roles to each user's stored document one user at a time, in the database named by that
 * user.
 */
package unnamed;

import com.mongodb.DB;
import com.mongodb.MongoClient;

import java.util.ArrayList;
import java.util.List;

    class GrantRolesTask extends CountingTask {
		final MongoUserService service;
		final Connection2 connection;
		final List<User> users;
		final User[] lastUser;
		final List<Role> roles;
		final ArrayList<User> finished;

		GrantRolesTask(
			MongoUserService mongoUserService, Connection2 connection, List<User> users, User[] failed, List<Role> roles, ArrayList<User> finished) {
			service = mongoUserService;
			this.connection = connection;
			this.users = users;
			lastUser = failed;
			this.roles = roles;
			this.finished = finished;
		}

		public void run() {
			MongoClient mongoClient = (MongoClient) connection.getClient();
			for (User user : users) {
				DB db = mongoClient.getDB(user.getDatabase());
				// lastUser is set before the write so the callback can name the user whose
				// addRolesToUser threw; finished only receives users whose write returned.
				lastUser[0] = user;
				MongoUserService.addRolesToUser(db, user, roles);
				finished.add(user);
			}
		}
	}

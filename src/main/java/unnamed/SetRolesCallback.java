/*
 * Finishes a role revocation by removing the revoked roles from each in-memory user the task
 * completed. It then reports the completed list to onSuccess, or a Triple of that list, the last
 * user tried and the message to onFailure.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;
import java.util.Map;

    class SetRolesCallback extends TaskCallback {
		final MongoUserService service;
		final List<User> users;
		final Map<User, List<Role>> rolesByUser;
		final Function onSuccess;
		final Function onFailure;
		final User[] userHolder;

		SetRolesCallback(
			MongoUserService mongoUserService, List<User> users, Map<User, List<Role>> rolesByUser, Function onSuccess, Function onFailure, User[] userHolder) {
			service = mongoUserService;
			this.users = users;
			this.rolesByUser = rolesByUser;
			this.onSuccess = onSuccess;
			this.onFailure = onFailure;
			this.userHolder = userHolder;
		}

		public void run() {
			for (User user : users) {
				// Lookup uses the same User objects the task took from the map's key set, so each
				// one finds its entry.
				List<Role> roles = rolesByUser.get(user);
				user.revokeRoles(roles);
			}
			if (message.isEmpty()) {
				onSuccess.apply(users);
			}
			else {
				onFailure.apply(new Triple(users, userHolder[0], message));
			}
		}
	}

/*
 * Runs after the grant task. It copies the granted roles onto the in-memory User objects the task
 * finished, then reports. Success passes the finished list; failure passes a Triple of that list,
 * the user being processed when the task stopped, and the message.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

    class GrantRolesCallback extends TaskCallback {
		final MongoUserService service;
		final ArrayList<User> granted;
		final List<Role> roles;
		final Function onSuccess;
		final Function onFailure;
		final User[] lastUser;

		GrantRolesCallback(
			MongoUserService mongoUserService, ArrayList<User> finished, List<Role> roles, Function onSuccess, Function onFailure, User[] failed) {
			service = mongoUserService;
			granted = finished;
			this.roles = roles;
			this.onSuccess = onSuccess;
			this.onFailure = onFailure;
			lastUser = failed;
		}

		public void run() {
			// Only users in granted are updated locally, so users after a failure keep their old
			// roles in memory.
			for (User user : granted) {
				user.grantRoles(roles);
			}
			if (message.isEmpty()) {
				onSuccess.apply(granted);
			}
			else {
				onFailure.apply(new Triple(granted, lastUser[0], message));
			}
		}
	}

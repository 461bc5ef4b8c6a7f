/*
 * Reports the result of a role search. On an empty message the collected user list goes to
 * onSuccess; otherwise onFailure gets a Tuple of the users gathered so far and the message.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

    class FindUsersCallback extends TaskCallback {
		final MongoUserService service;
		final Function onSuccess;
		final List<User> users;
		final Function onFailure;

		FindUsersCallback(MongoUserService mongoUserService, Function onSuccess, List<User> users, Function onFailure) {
			service = mongoUserService;
			this.onSuccess = onSuccess;
			this.users = users;
			this.onFailure = onFailure;
		}

		public void run() {
			if (message.isEmpty()) {
				onSuccess.apply(users);
			}
			else {
				onFailure.apply(new Tuple<List<User>, String>(users, message));
			}
		}
	}

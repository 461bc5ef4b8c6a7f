/*
 * Reports the outcome of a user save: when the inherited message is empty it passes the saved User
 * to onSuccess, otherwise it passes only the message to onFailure.
 */
package unnamed;

import com.google.common.base.Function;

    class CreateUserCallback extends TaskCallback {
		final MongoUserService service;
		final Function onSuccess;
		final User user;
		final Function onFailure;

		CreateUserCallback(MongoUserService mongoUserService, Function onSuccess, User user, Function onFailure) {
			service = mongoUserService;
			this.onSuccess = onSuccess;
			this.user = user;
			this.onFailure = onFailure;
		}

		public void run() {
			if (message.isEmpty()) {
				onSuccess.apply(user);
			}
			else {
				onFailure.apply(message);
			}
		}
	}

/*
 * Reports a user load: on an empty message the filled UserList goes to onSuccess, otherwise only
 * the message goes to onFailure.
 */
package unnamed;

import com.google.common.base.Function;

    class LoadUsersCallback extends TaskCallback {
		final MongoUserService service;
		final Function onSuccess;
		final UserList result;
		final Function onFailure;

		LoadUsersCallback(MongoUserService mongoUserService, Function onSuccess, UserList result, Function onFailure) {
			service = mongoUserService;
			this.onSuccess = onSuccess;
			this.result = result;
			this.onFailure = onFailure;
		}

		public void run() {
			if (message.isEmpty()) {
				onSuccess.apply(result);
			}
			else {
				onFailure.apply(message);
			}
		}
	}

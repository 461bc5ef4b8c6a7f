/*
 * Reports a removal. On an empty message the list of removed users goes to onSuccess; otherwise
 * onFailure gets a Triple of that list, the user held in lastUser, and the message.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

    class RemoveUsersCallback extends TaskCallback {
		final MongoUserService service;
		final Function onSuccess;
		final List<User> removed;
		final Function onFailure;
		final User[] lastUser;

		RemoveUsersCallback(
			MongoUserService mongoUserService, Function onSuccess, List<User> removed, Function onFailure, User[] failed) {
			service = mongoUserService;
			this.onSuccess = onSuccess;
			this.removed = removed;
			this.onFailure = onFailure;
			lastUser = failed;
		}

		public void run() {
			if (message.isEmpty()) {
				onSuccess.apply(removed);
			}
			else {
				onFailure.apply(new Triple(removed, lastUser[0], message));
			}
		}
	}

/*
 * Delivers a single user: an empty inherited message passes the User to onSuccess, while any other
 * message is passed alone to onFailure, without the user.
 */
package unnamed;

import com.google.common.base.Function;

class ReturnUserInfoTask extends TaskCallback {
    final UserRoleManager owner;
    final Function onSuccess;
    final User user;
    final Function onFailure;

    ReturnUserInfoTask(UserRoleManager owner, Function onSuccess, User user, Function onFailure) {
        this.owner = owner;
        this.onSuccess = onSuccess;
        this.user = user;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        if (message.isEmpty())
            onSuccess.apply(user);
        else
            onFailure.apply(message);
    }
}

/*
 * Delivers a UserList: an empty inherited message sends the whole list to onSuccess, and otherwise
 * onFailure receives only the message, not the list.
 */
package unnamed;

import com.google.common.base.Function;

class ReturnUsersTask extends TaskCallback {
    final UserRoleManager owner;
    final Function onSuccess;
    final UserList users;
    final Function onFailure;

    ReturnUsersTask(UserRoleManager owner, Function onSuccess, UserList users, Function onFailure) {
        this.owner = owner;
        this.onSuccess = onSuccess;
        this.users = users;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        if (message.isEmpty())
            onSuccess.apply(users);
        else
            onFailure.apply(message);
    }
}

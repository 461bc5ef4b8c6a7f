/*
 * Hands the outcome of a background user task to one of two functions: the user list on success,
 * or a Triple naming the failing user and message.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

class FindUsersCallback2 extends TaskCallback {

    final Function onSuccess;
    final List users;
    final Function onFailure;
    /**
     * One-element holder shared with the task in removeUsers; slot 0 is read only when reporting a
     * failure.
     */
    final User[] lastUser;
    final UserRoleManager manager;

    FindUsersCallback2(UserRoleManager userRoleManager, Function onSuccess, List users, Function onFailure, User[] lastUser)
    {
        super();
        this.manager = userRoleManager;

        this.onSuccess = onSuccess;
        this.users = users;
        this.onFailure = onFailure;
        this.lastUser = lastUser;
    }

    @Override
    public void run() {
        if (this.message.isEmpty())
            this.onSuccess.apply(this.users);
        else
            this.onFailure.apply(new Triple(this.users, this.lastUser[0], this.message));
    }

}

/*
 * Delivers a roles list: an empty inherited message passes the list to onSuccess, otherwise
 * onFailure receives a Tuple of the list and the message, so the failure handler still sees it.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

@SuppressWarnings({"unchecked"})
class ReturnRolesTask extends TaskCallback {
    final UserRoleManager owner;
    final Function onSuccess;
    final List roles;
    final Function onFailure;

    ReturnRolesTask(UserRoleManager owner, Function onSuccess, List roles, Function onFailure) {
        this.owner = owner;
        this.onSuccess = onSuccess;
        this.roles = roles;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        if (message.isEmpty())
            onSuccess.apply(roles);
        else
            onFailure.apply(new Tuple(roles, message));
    }
}

/*
 * Delivers a role result: an empty inherited message sends the role to onSuccess, and any other
 * message sends onFailure a Tuple pairing the role with that message.
 */
package unnamed;

import com.google.common.base.Function;

class ReturnRoleInfoTask extends TaskCallback {
    final UserRoleManager owner;
    final Function onSuccess;
    final Role role;
    final Function onFailure;

    ReturnRoleInfoTask(UserRoleManager owner, Function onSuccess, Role role, Function onFailure) {
        this.owner = owner;
        this.onSuccess = onSuccess;
        this.role = role;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        if (message.isEmpty())
            onSuccess.apply(role);
        else
            onFailure.apply(new Tuple(role, message));
    }
}

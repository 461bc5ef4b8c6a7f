/*
 * Reports how a role drop ended: with an empty inherited message, onSuccess gets the dropped
 * roles; otherwise onFailure gets a Triple of the roles dropped so far, the role in roleArray's
 * first slot and the message.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

@SuppressWarnings({"unchecked"})
class ReturnDroppedRolesTask extends TaskCallback {
    final UserRoleManager owner;
    final Function onSuccess;
    final List droppedRoles;
    final Function onFailure;
    final Role[] roleArray;

    ReturnDroppedRolesTask(UserRoleManager owner, Function onSuccess, List droppedRoles, Function onFailure, Role[] roleArray) {
        this.owner = owner;
        this.onSuccess = onSuccess;
        this.droppedRoles = droppedRoles;
        this.onFailure = onFailure;
        this.roleArray = roleArray;
    }

    @Override
    public void run() {
        if (message.isEmpty())
            onSuccess.apply(droppedRoles);
        else
            onFailure.apply(new Triple(droppedRoles, roleArray[0], message));
    }
}

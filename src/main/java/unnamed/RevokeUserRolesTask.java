/*
 * Removes each user's revoked roles from the local User objects, then reports: an empty inherited
 * message sends the users to onSuccess, otherwise onFailure gets a Triple of the users, the user
 * in userArray's first slot and the message.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked"})
class RevokeUserRolesTask extends TaskCallback {
    final UserRoleManager owner;
    final List users;
    final Map userRoles;
    final Function onSuccess;
    final Function onFailure;
    final User[] userArray;

    RevokeUserRolesTask(UserRoleManager owner, List users, Map userRoles, Function onSuccess,
                        Function onFailure, User[] userArray) {
        this.owner = owner;
        this.users = users;
        this.userRoles = userRoles;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.userArray = userArray;
    }

    @Override
    public void run() {
        // Local roles are revoked for every listed user whether or not the message reports a
        // failure; userRoles is looked up by object identity, since User does not override equals
        // or hashCode.
        for (User user : (List<User>) users) {
            List roles = (List) userRoles.get(user);
            user.revokeRoles(roles);
        }
        if (message.isEmpty()) {
            onSuccess.apply(users);
        } else
            onFailure.apply(new Triple(users, userArray[0], message));
    }
}

/*
 * Runs after the role-granting task. It records the granted roles on each user object that the
 * task added to grantedUsers. It then reports success with that list, or failure with a Triple of
 * the list, the last attempted user and the inherited message.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GrantRolesCallback2 extends TaskCallback
{
    final ArrayList grantedUsers;
    final List roles;
    final Function onSuccess;
    final Function onFailure;
    final User[] lastUser;
    final UserRoleManager manager;

    GrantRolesCallback2(UserRoleManager userRoleManager, ArrayList grantedUsers, List roles, Function onSuccess, Function onFailure, User[] lastUser)
    {
        super();
        this.manager = userRoleManager;

        this.grantedUsers = grantedUsers;
        this.roles = roles;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.lastUser = lastUser;
    }

    @Override
    public void run() {
        // Only users whose grant command succeeded reach this list, so the local role state
        // matches the server even after a partial failure.
        Iterator userIter = this.grantedUsers.iterator();
        while (userIter.hasNext()) {
            User user = (User)userIter.next();
            user.grantRoles(this.roles);
        }

        if (this.message.isEmpty())
            this.onSuccess.apply(this.grantedUsers);
        else
            this.onFailure.apply(new Triple(this.grantedUsers, this.lastUser[0], this.message));
    }
}

/*
 * Grants the same list of roles to each user in turn by running grantRolesToUser on that user's
 * own database, on the primary. Before each command it stores the user in the shared lastUser
 * slot. After each success it adds the user to grantedUsers, so the callback can tell which users
 * were done and which one was in progress.
 */
package unnamed;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;
import com.mongodb.MongoClient;
import com.mongodb.ReadPreference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GrantRolesTask2 extends CountingTask
{
    final Connection2 conn;
    final List users;
    final User[] lastUser;
    final List roles;
    final ArrayList grantedUsers;
    final UserRoleManager manager;

    GrantRolesTask2(UserRoleManager userRoleManager, Connection2 conn, List users, User[] lastUser, List roles, ArrayList grantedUsers)
    {
        super();
        this.manager = userRoleManager;

        this.conn = conn;
        this.users = users;
        this.lastUser = lastUser;
        this.roles = roles;
        this.grantedUsers = grantedUsers;
    }

    @Override
    public void run() {
        MongoClient client = (MongoClient)this.conn.getClient();
        Iterator userIter = this.users.iterator();

        while (userIter.hasNext()) {
            User user = (User)userIter.next();
            com.mongodb.DB db = client.getDB(user.getDatabase());
            // Set before the command so that, when the command fails, lastUser[0] names the user
            // it failed for.
            this.lastUser[0] = user;
            BasicDBObject args = new BasicDBObject();
            args.put("grantRolesToUser", user.getName());
            BasicDBList roleList = new BasicDBList();
            for (Iterator roleIter = this.roles.iterator(); roleIter.hasNext();) {
                Role role = (Role)roleIter.next();
                BasicDBObject roleOb = new BasicDBObject();
                roleOb.put("role", role.getName());
                roleOb.put("db", role.getDatabase());
                roleList.add(roleOb);
            }
            args.put("roles", roleList);

            CommandResult res = db.command(args, ReadPreference.primary());
            if (!res.ok()) {
                // Aborts the loop: earlier users stay in grantedUsers, and later users are never
                // attempted.
                throw new IllegalArgumentException(res.getErrorMessage());
            }
            this.grantedUsers.add(user);
        }
    }
}

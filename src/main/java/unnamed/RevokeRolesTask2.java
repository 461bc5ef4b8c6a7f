/*
 * Revokes roles per user. For each user key of rolesByUser, it runs revokeRolesFromUser on that
 * user's database, on the primary, with the roles mapped to that user. The shared lastUser slot
 * holds the user in progress, and revokedUsers collects each user whose command succeeded, for the
 * callback built in updateRoles.
 */
package unnamed;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;
import com.mongodb.MongoClient;
import com.mongodb.ReadPreference;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class RevokeRolesTask2 extends CountingTask
{
    final Connection2 conn;
    final Map rolesByUser;
    final User[] lastUser;
    final List revokedUsers;
    final UserRoleManager manager;

    RevokeRolesTask2(UserRoleManager userRoleManager, Connection2 conn, Map rolesByUser, User[] lastUser, List revokedUsers)
    {
        super();
        this.manager = userRoleManager;

        this.conn = conn;
        this.rolesByUser = rolesByUser;
        this.lastUser = lastUser;
        this.revokedUsers = revokedUsers;
    }

    @Override
    public void run() {
        MongoClient client = (MongoClient)this.conn.getClient();
        Iterator userIter = this.rolesByUser.keySet().iterator();

        while (userIter.hasNext()) {
            User user = (User)userIter.next();
            com.mongodb.DB db = client.getDB(user.getDatabase());
            this.lastUser[0] = user;
            BasicDBObject args = new BasicDBObject();
            args.put("revokeRolesFromUser", user.getName());
            // Each value must be a List of Role; a key mapped to null makes the loop below throw a
            // NullPointerException.
            List removedRoles = (List)this.rolesByUser.get(user);
            BasicDBList roleList = new BasicDBList();
            for (Iterator roleIter = removedRoles.iterator(); roleIter.hasNext();) {
                Role role = (Role)roleIter.next();
                BasicDBObject roleOb = new BasicDBObject();
                roleOb.put("role", role.getName());
                roleOb.put("db", role.getDatabase());
                roleList.add(roleOb);
            }
            args.put("roles", roleList);

            CommandResult res = db.command(args, ReadPreference.primary());
            if (!res.ok()) {
                // The first failure stops the loop, so users after it in the map's iteration order
                // are left unrevoked.
                throw new IllegalArgumentException(res.getErrorMessage());
            }
            this.revokedUsers.add(user);
        }
    }
}

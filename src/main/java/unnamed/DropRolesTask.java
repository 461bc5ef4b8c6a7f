/*
 * Drops each role in the list in turn by sending a dropRole command to that role's own database on
 * the primary. The one-slot roleArray and the droppedRoles list are shared with the caller, so
 * after a failure the caller can tell which role stopped the loop and which roles were already
 * dropped.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;
import com.mongodb.MongoClient;
import com.mongodb.ReadPreference;

import java.util.List;

@SuppressWarnings({"unchecked"})
class DropRolesTask extends CountingTask {
    final UserRoleManager owner;
    final Connection2 client;
    final List roles;
    final Role[] roleArray;
    final List droppedRoles;

    DropRolesTask(UserRoleManager owner, Connection2 client, List roles, Role[] roleArray, List droppedRoles) {
        this.owner = owner;
        this.client = client;
        this.roles = roles;
        this.roleArray = roleArray;
        this.droppedRoles = droppedRoles;
    }

    @Override
    public void run() {
        MongoClient mongoClient = (MongoClient) client.getClient();
        for (Role role : (List<Role>) roles) {
            com.mongodb.DB db = mongoClient.getDB(role.getDatabase());
            // The role is recorded before the command is sent, so if the command throws, slot zero
            // names the failing role; the roles after it in the list are never attempted.
            roleArray[0] = role;
            BasicDBObject cmd = new BasicDBObject();
            cmd.put("dropRole", role.getName());
            CommandResult cr = db.command(cmd, ReadPreference.primary());
            if (!cr.ok())
                throw new IllegalArgumentException(cr.getErrorMessage());
            // This line is reached only after an ok result, so droppedRoles holds only successful
            // drops, in list order.
            droppedRoles.add(role);
        }
    }
}

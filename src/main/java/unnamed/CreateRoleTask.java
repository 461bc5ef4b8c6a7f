/*
 * Creates one role on the server by building a createRole command named after the role, letting
 * UserRoleManager.addRoleFields fill in the rest of the document, and running it in the role's own
 * database on the primary; a failed result becomes an IllegalArgumentException carrying the
 * server's error message.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.ReadPreference;

class CreateRoleTask extends CountingTask {
    final UserRoleManager owner;
    final Connection2 client;
    final Role role;

    CreateRoleTask(UserRoleManager owner, Connection2 client, Role role) {
        this.owner = owner;
        this.client = client;
        this.role = role;
    }

    @Override
    public void run() {
        MongoClient mongoClient = (MongoClient) client.getClient();
        com.mongodb.DB db = mongoClient.getDB(role.getDatabase());
        DBObject cmd = new BasicDBObject();
        cmd.put("createRole", role.getName());
        UserRoleManager.addRoleFields(cmd, role);
        CommandResult cr = db.command(cmd, ReadPreference.primary());
        if (!cr.ok())
            throw new IllegalArgumentException(cr.getErrorMessage());
    }
}

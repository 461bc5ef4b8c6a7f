/*
 * Applies an edited User to one database. If the name is unchanged, it hands the user to
 * owner.updateUserCommand. A rename is done as drop-and-create instead: a usersInfo lookup for the
 * old name on the primary, a drop of that user if the lookup found one, then
 * owner.createUserCommand for the user under its new name.
 */
package unnamed;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;
import com.mongodb.MongoClient;
import com.mongodb.ReadPreference;

class UpdateUserTask extends CountingTask {
    final UserRoleManager owner;
    final Connection2 client;
    final String dbName;
    final User user;
    final String oldName;

    UpdateUserTask(UserRoleManager owner, Connection2 client, String dbName, User user, String oldName) {
        this.owner = owner;
        this.client = client;
        this.dbName = dbName;
        this.user = user;
        this.oldName = oldName;
    }

    @Override
    public void run() {
        MongoClient mongoClient = (MongoClient) client.getClient();
        com.mongodb.DB db = mongoClient.getDB(dbName);
        // getName maps null to empty, so a user with no name counts as renamed unless oldName is
        // also empty.
        if (user.getName().equals(oldName))
            owner.updateUserCommand(db, user);
        else {
            // The new user cannot be created without a password, so the rename is refused before
            // the old user is touched.
            if (user.getPassword().isEmpty())
                throw new IllegalArgumentException("You need to specify a password when changing the user name.");
            BasicDBObject cmdArgs = new BasicDBObject();
            cmdArgs.put("user", oldName);
            cmdArgs.put("db", dbName);
            BasicDBObject cmd = new BasicDBObject();
            cmd.put("usersInfo", cmdArgs);
            // usersInfo looks for an existing user named oldName in dbName; if one exists it is
            // dropped before createUserCommand.
            CommandResult cr = db.command(cmd, ReadPreference.primary());
            if (!cr.ok())
                throw new IllegalArgumentException(cr.getErrorMessage());
            Object users = cr.get("users");
            // The drop runs only when the lookup returns a non-empty list; a missing or empty
            // users field means the old name no longer exists, and only the create runs.
            if (users instanceof BasicDBList && ((BasicDBList) users).size() > 0)
                owner.dropUserCommand(db, oldName);
            owner.createUserCommand(db, user);
        }
    }
}

/*
 * Creates a single user in the named database by resolving that database on the connection's
 * client and handing it, together with the User, to owner.createUserCommand.
 */
package unnamed;

import com.mongodb.MongoClient;

class LoadUserTask extends CountingTask {
    final UserRoleManager owner;
    final Connection2 client;
    final String dbName;
    final User user;

    LoadUserTask(UserRoleManager owner, Connection2 client, String dbName, User user) {
        this.owner = owner;
        this.client = client;
        this.dbName = dbName;
        this.user = user;
    }

    @Override
    public void run() {
        MongoClient mongoClient = (MongoClient) client.getClient();
        com.mongodb.DB db = mongoClient.getDB(dbName);
        owner.createUserCommand(db, user);
    }
}

/*
 * Loads the users of one named database by resolving it on the connection's client and passing the
 * caller's UserList to owner.fetchUsers; the result reaches the caller only through that shared
 * list.
 */
package unnamed;

import com.mongodb.MongoClient;

class LoadUsersTask2 extends CountingTask {
    final UserRoleManager owner;
    final Connection2 client;
    final String dbName;
    final UserList users;

    LoadUsersTask2(UserRoleManager owner, Connection2 client, String dbName, UserList users) {
        this.owner = owner;
        this.client = client;
        this.dbName = dbName;
        this.users = users;
    }

    @Override
    public void run() {
        MongoClient mongoClient = (MongoClient) client.getClient();
        com.mongodb.DB db = mongoClient.getDB(dbName);
        owner.fetchUsers(db, users);
    }
}

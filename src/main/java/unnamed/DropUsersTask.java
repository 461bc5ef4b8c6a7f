/*
 * Drops every listed user from one database, one at a time, through owner.dropUserCommand. The
 * shared userHolder slot holds the user currently being dropped and usersDone collects finished
 * users, so if a drop throws partway, the caller sees which user stopped the loop.
 */
package unnamed;

import com.mongodb.MongoClient;

import java.util.List;

@SuppressWarnings({"unchecked"})
class DropUsersTask extends CountingTask {
    final UserRoleManager owner;
    final Connection2 client;
    final String dbName;
    final List users;
    final User[] userHolder;
    final List usersDone;

    DropUsersTask(UserRoleManager owner, Connection2 client, String dbName, List users,
                  User[] userHolder, List usersDone) {
        this.owner = owner;
        this.client = client;
        this.dbName = dbName;
        this.users = users;
        this.userHolder = userHolder;
        this.usersDone = usersDone;
    }

    @Override
    public void run() {
        MongoClient mongoClient = (MongoClient) client.getClient();
        com.mongodb.DB db = mongoClient.getDB(dbName);

        for (User user: (List<User>) users) {
            userHolder[0] = user;
            owner.dropUserCommand(db, user.getName());
            usersDone.add(user);
        }
    }
}

/*
 * Collects into the caller's roles list every user that holds a given role. It scans either all
 * database names the connection reports or only the role's own database. For each database it
 * fetches the users into a fresh UserList through owner.fetchUsers and keeps each user whose
 * hasRole matches the role by name and database.
 */
package unnamed;

import com.mongodb.MongoClient;

import java.util.ArrayList;
import java.util.List;

class FindUsersTask2 extends CountingTask {
    final UserRoleManager owner;
    final Connection2 client;
    final boolean allDatabases;
    final Role role;
    final List roles;

    FindUsersTask2(UserRoleManager owner, Connection2 client, boolean allDatabases, Role role, List roles) {
        this.owner = owner;
        this.client = client;
        this.allDatabases = allDatabases;
        this.role = role;
        this.roles = roles;
    }

    @Override
    public void run() {
        MongoClient mongoClient = (MongoClient) client.getClient();
        List databaseNames;
        // When allDatabases is false, only users defined in the role's own database are fetched,
        // so holders of the role that are defined in other databases are not seen.
        if (allDatabases)
            databaseNames = client.getDatabaseNames();
        else {
            databaseNames = new ArrayList<>();
            databaseNames.add(role.getDatabase());
        }
        for (String databaseName : (List<String>) databaseNames) {
            com.mongodb.DB db = mongoClient.getDB(databaseName);
            UserList userList = new UserList();
            owner.fetchUsers(db, userList);

            for (User user : (List<User>) userList.getUsers()) {
                if (user.hasRole(role))
                    roles.add(user);
            }
        }
    }
}

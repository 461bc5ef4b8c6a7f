/*
 * Root tree node that wraps one Connection2 and its list of DatabaseNode children. load swaps in
 * the client, clears the list and walks the client's database names in sorted order, building and
 * loading a DatabaseNode for each one. The name shown in the tree comes from the client's
 * describe().
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class ServerNode {

    private Connection2 client;

    private final List databases = new ArrayList();

    public ServerNode(Connection2 client) {
        this(client, true);
    }

    public ServerNode(Connection2 client, boolean load) {
        load(client, load);
    }

    public void load(Connection2 client, boolean load) {
        this.client = client;

        databases.clear();
        List dbNames = client.getDatabaseNames();
        // A null name list leaves the server with no databases.
        if (dbNames == null) {
            return;
        }

        // TreeSet sorts the names and drops duplicates, so "b", "a", "b" becomes "a", "b".
        for (Object o : new TreeSet(dbNames)) {
            String s = (String) o;
            DatabaseNode dn = new DatabaseNode(s, this);
            dn.load();
        }
    }

    public String getName() {
        return client.describe();
    }

    public List getDatabases() {
        return databases;
    }

    public Connection2 getClient() {
        return client;
    }

    public Connection2 getConnection() {
        return client;
    }

    void addDatabase(DatabaseNode node) {
        databases.add(node);
    }

    public void removeDatabase(DatabaseNode node) {
        databases.remove(node);
    }

    /**
     * Linear search by exact name; returns null when no database matches.
     */
    public DatabaseNode getDatabase(String name) {
        for (DatabaseNode d : (List<DatabaseNode>) databases) {
            if (d.getName().equals(name)) {
                return d;
            }
        }
        return null;
    }

}

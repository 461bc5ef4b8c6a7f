/*
 * Drops each given database in list order through its node's connection, appending it to
 * droppedDatabases only after dropDatabase returns.
 */
package unnamed;

import com.mongodb.MongoClient;

import java.util.List;

class DropDatabasesTask extends CountingTask {

    final DatabaseExplorer manager;
    final List<DatabaseNode>	databases;
    final List<DatabaseNode>	droppedDatabases;

    DropDatabasesTask(DatabaseExplorer manager, final List<DatabaseNode> databases, final List<DatabaseNode> droppedDatabases) {
        this.manager = manager;
        this.databases = databases;
        this.droppedDatabases = droppedDatabases;
    }

    @Override
    public void run() {
        for (final DatabaseNode w : this.databases) {
            final Connection2 y = w.getConnection();
            // A node with no connection ends the loop here; databases earlier in the list are
            // already dropped and recorded.
            if (y == null) {
                throw new IllegalStateException("No connection available for database '" + w.getName() + "'");
            }
            ((MongoClient)y.getClient()).getDB(w.getName()).dropDatabase();
            this.droppedDatabases.add(w);
        }
    }
}

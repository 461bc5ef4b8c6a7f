/*
 * Background step of database creation: it asks the connection's client for a DB handle with the
 * given name. DatabaseCreateFinish then lists the name in the view.
 */
package unnamed;

import com.mongodb.DB;
import com.mongodb.MongoClient;

class DatabaseCreateTask extends CountingTask {

    final Connection2 connection;
    final String databaseName;
    final DatabaseExplorer owner;

    DatabaseCreateTask(DatabaseExplorer owner, Connection2 connection, String databaseName) {
        this.owner = owner;
        this.connection = connection;
        this.databaseName = databaseName;
    }

    @Override
    public void run()
    {
        DB mongoDb = ((MongoClient)this.connection.getClient()).getDB(this.databaseName);
    }
}

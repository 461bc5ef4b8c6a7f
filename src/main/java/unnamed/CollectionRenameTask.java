/*
 * Renames one collection through the driver, using the database named by the given node and the
 * client held by the connection.
 */
package unnamed;

import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;

class CollectionRenameTask extends CountingTask {

    final Connection2 connection;
    final DatabaseNode database;
    final CollectionNode collection;
    final String newName;
    final DatabaseExplorer owner;

    CollectionRenameTask(DatabaseExplorer owner, Connection2 connection, DatabaseNode database, CollectionNode collection, String newName)
    {
        this.owner = owner;
        this.connection = connection;
        this.database = database;
        this.collection = collection;
        this.newName = newName;
    }

    @Override
    public void run()
    {
        DB db = ((MongoClient)connection.getClient()).getDB(database.getName());
        DBCollection coll = db.getCollection(this.collection.getName());
        // The false argument is dropTarget, so an existing collection with the new name is not
        // dropped and the server refuses the rename instead.
        coll.rename(this.newName, false);
    }
}

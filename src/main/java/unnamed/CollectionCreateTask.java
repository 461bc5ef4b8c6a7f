/*
 * Creates a collection on the server by writing one document into it and deleting it again, both
 * with acknowledged writes. It uses the client of the given connection and the database named by
 * the node.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;

import org.bson.types.ObjectId;

class CollectionCreateTask extends CountingTask {

    final Connection2 connection;
    final DatabaseNode database;
    final String collectionName;
    final DatabaseExplorer owner;

    CollectionCreateTask(DatabaseExplorer owner, Connection2 connection, DatabaseNode database, String collectionName) {
        this.owner = owner;
        this.connection = connection;
        this.database = database;
        this.collectionName = collectionName;
    }

    @Override
    public void run()
    {
        DB mongoDb = ((MongoClient)this.connection.getClient()).getDB(this.database.getName());
        DBCollection newCol = mongoDb.getCollection(this.collectionName);

        // inserting and removing a placeholder document makes the collection exist
        ObjectId id = new ObjectId();
        // A fresh ObjectId as _id keeps the insert from colliding with an existing document.
        // Reusing obj as the remove query deletes only that one document.
        BasicDBObject obj = new BasicDBObject("_id", id);

        newCol.insert(obj, WriteConcern.ACKNOWLEDGED);
        newCol.remove(obj, WriteConcern.ACKNOWLEDGED);
    }

}

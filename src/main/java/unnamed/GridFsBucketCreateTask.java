/*
 * Background step of bucket creation: it resolves the database named by the node through the
 * connection's client and builds a driver GridFS object with the bucket name on it.
 */
package unnamed;

import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.gridfs.GridFS;

class GridFsBucketCreateTask extends CountingTask {

    final Connection2 connection;
    final DatabaseNode database;
    final String bucketName;
    final DatabaseExplorer owner;

    GridFsBucketCreateTask(DatabaseExplorer owner, Connection2 connection, DatabaseNode database, String bucketName) {
        this.owner = owner;
        this.connection = connection;
        this.database = database;
        this.bucketName = bucketName;
    }

    @Override
    public void run()
    {
        DB mongoDb = ((MongoClient)this.connection.getClient()).getDB(this.database.getName());

        // constructing the GridFS instance sets up the bucket
        GridFS gridFs = new GridFS(mongoDb, this.bucketName);
    }
}

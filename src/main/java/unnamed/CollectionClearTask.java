/*
 * Deletes every document from each selected collection while leaving the collections themselves in
 * place. For each node it resolves the database node, that node's connection and the driver
 * collection, then runs an acknowledged remove with an empty query. It records each emptied node
 * in the shared cleared list, and clearCollections hands that same list to CollectionUpdateTask.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;

import java.util.Iterator;
import java.util.List;

class CollectionClearTask extends CountingTask {

    final List collections;
    /**
     * Filled in the order the collections are emptied, so it holds only nodes whose remove call
     * returned.
     */
    final List cleared;
    final DatabaseExplorer owner;

    CollectionClearTask(DatabaseExplorer owner, List collectionNodes, List clearedCollectionNodes)
    {
        this.owner = owner;
        this.collections = collectionNodes;
        this.cleared = clearedCollectionNodes;
    }

    @Override
    public void run()
    {
        Iterator i = collections.iterator();
        while (i.hasNext())
        {
            CollectionNode node = (CollectionNode)i.next();
            DatabaseNode parent = node.getDatabase();
            // A missing database or connection throws, which ends the loop. Nodes cleared before
            // that stay in cleared, and later nodes are not touched.
            if ( parent == null ) {
                throw new IllegalStateException("Couldn't determine database of collection '" + node.getName() + "'");
            }
            Connection2 connection = parent.getConnection();
            if ( connection == null ) {
                throw new IllegalStateException("No connection available for collection '" + node.getName() + "'");
            }

            MongoClient mongo = (MongoClient) connection.getClient();
            DB db = mongo.getDB(parent.getName());
            DBCollection coll = db.getCollection(node.getName());
            // An empty BasicDBObject matches every document. ACKNOWLEDGED makes the call wait for
            // the server, so a failed remove throws here before the node is recorded.
            coll.remove(new BasicDBObject(), WriteConcern.ACKNOWLEDGED);
            cleared.add(node);
        }
    }
}

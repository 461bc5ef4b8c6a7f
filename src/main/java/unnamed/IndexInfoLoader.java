/*
 * Reads the driver's index list for a collection and picks the entry whose name equals indexName.
 * It stores that entry in the shared IndexDefinition: the key document as keys and the whole
 * parsed entry as options. For a text index, the _fts/_ftsx key pair is replaced by one text entry
 * per field of the weights document. When no index has that name, the definition is left
 * unchanged.
 */
package unnamed;

import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class IndexInfoLoader extends CountingTask {

    final Connection2 connection;
    final String databaseName;
    final String collectionName;
    final String indexName;
    final IndexDefinition definition;
    final DatabaseExplorer owner;

    IndexInfoLoader(DatabaseExplorer owner, Connection2 connection, String databaseName, String collectionName, String indexName, IndexDefinition definition) {
        this.owner = owner;
        this.connection = connection;
        this.databaseName = databaseName;
        this.collectionName = collectionName;
        this.indexName = indexName;
        this.definition = definition;
    }


    @Override
    public void run() {
        MongoClient mongo = (MongoClient)connection.getClient();
        DB db = mongo.getDB(databaseName);
        DBCollection coll = db.getCollection(collectionName);
        List<DBObject> indexes = coll.getIndexInfo();
        for(int i = 0; i < indexes.size(); ++i) {

            DBObject idx = indexes.get(i);
            Object index_name = idx.get("name");
            // Entries whose name is not a string are skipped, and the first match ends the search.
            if ( index_name instanceof String && indexName.equals(index_name)) {
                DocumentNode indexObject = BsonValueConverter.parseDocument(idx, "");
                BsonNode key = indexObject.getChild("key");

                if ( key instanceof ObjectValue ) {
                    ArrayList items = (ArrayList)((ObjectValue)key).getEntries();
                    boolean isFts = false;
                    // a text index stores "_fts"/"_ftsx" keys; replace them by the weighted fields
                    for(int k = 0; k < items.size(); ++k) {
                        BsonNode item = (BsonNode)items.get(k);
                        if ( item.getName().equals("_fts") && item.getValue().equals("text") ) {
                            isFts = true;
                        } else if ( isFts && item.getName().equals("_ftsx") ){
                            BsonNode weights = indexObject.getChild("weights");
                            if ( weights instanceof ObjectValue ) {
                                int ix = 0;
                                for(Iterator iw = ((ObjectValue)weights).getEntries().iterator(); iw.hasNext(); ) {
                                    BsonNode field = (BsonNode)iw.next();
                                    BsonNode expandedField = new BsonNode(key, field.getName(), BsonType.STRING, "text");
                                    ++ix;
                                    items.add(ix + k, expandedField);
                                }
                            }
                            items.remove(k);
                            items.remove(k-1);
                            // Stops after the rewrite, because the list positions have shifted.
                            break;
                        }
                    }
                    // Keys are set only when key is an object; otherwise the definition keeps
                    // whatever keys it had.
                    definition.setKeys(new DocumentNode((ObjectValue)key));
                }

                if ( key != null ) {
                    indexObject.setChild(key);
                }

                // Options receive the full parsed index entry, including its name and key.
                definition.setOptions(indexObject);

                break;
            }
        }
    }
}

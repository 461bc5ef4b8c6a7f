package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;

import java.util.List;

import org.bson.BSONObject;
import org.pmw.tinylog.Logger;

/**
 * Renames a field inside one document. It reads the document matching the query and finds the
 * object that holds the field. It checks that the old name exists and that the new name is free,
 * then issues an $unset of the old key followed by a $set of the new key with the old value. Any
 * failed check throws IllegalArgumentException before anything is written. This job does not set
 * processedCount.
 */
class RenameFieldJob extends CountingTask {

    public void run() {
        DBCollection coll = ((MongoClient) connection.getClient()).getDB(this.db).getCollection(this.collection);
        Logger.debug("q=" + this.query.toString());
        // The query selects the document, and id appears only in the error messages.
        DBObject doc = coll.findOne(query);
        if (doc == null) {
            throw new IllegalArgumentException("Could not find document with id '" + this.id + "'");
        }

        // getSubObject follows path to the object that directly holds the field, and a null result
        // means the path leads nowhere.
        BSONObject containingObject = BsonValueConverter.getSubObject(doc, path);
        if (containingObject == null) {
            throw new IllegalArgumentException("Could not find field to rename in document with id '" + this.id + "'");
        }

        // The new name is checked first, because a $set on an existing sibling key would overwrite
        // that sibling's value.
        if (containingObject.containsField(newName)) {
            throw new IllegalArgumentException("A field of the new name already exists");
        }

        if (!containingObject.containsField(oldName)) {
            throw new IllegalArgumentException("Couldn't find field to rename in document with id '" + this.id + "'");
        }

        // The value comes from the copy read above, and the $set writes this copy under the new
        // key.
        Object value = containingObject.get(oldName);

        // remove key
        BasicDBObject unsetValue = new BasicDBObject("$unset", new BasicDBObject(oldKey, ""));
        Logger.debug("u=" + unsetValue.toString());
        // Between this update and the next, the stored document holds neither the old key nor the
        // new key.
        coll.update(query, unsetValue, false, false, WriteConcern.ACKNOWLEDGED);

        // rename key
        BasicDBObject setValue = new BasicDBObject("$set", new BasicDBObject(newKey, value));
        Logger.debug("u=" + setValue.toString());
        coll.update(query, setValue, false, false, WriteConcern.ACKNOWLEDGED);
    }

    final Connection2 connection;
    final String db;
    final String collection;
    final BasicDBObject query;
    final Object id;
    final List<String> path;
    final String newName;
    final String oldName;
    /**
     * oldKey and newKey are the keys used in the update documents, while oldName and newName are
     * looked up directly in the containing object.
     */
    final String oldKey;
    final String newKey;
    final MongoDocumentOperations fOperations;

    RenameFieldJob(final MongoDocumentOperations operations, final Connection2 connection, final String db,
            final String collection,
            final BasicDBObject query, final Object id, final List<String> path,
            final String newName, final String oldName, final String oldKey, final String newKey) {
        super();
        this.fOperations = operations;
        this.connection = connection;
        this.db = db;
        this.collection = collection;
        this.query = query;
        this.id = id;
        this.path = path;
        this.newName = newName;
        this.oldName = oldName;
        this.oldKey = oldKey;
        this.newKey = newKey;
    }
}

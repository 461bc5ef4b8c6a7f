/*
 * Turns editor actions on MongoDB data into legacy-driver query and update documents and hands
 * them to background jobs: field edits, renames, inserts, deletes, queries, exports, imports and
 * shell cursor chains. Most edits find the target document by the _id read from the local tree,
 * build a $set, $rename, $unset, $push or $pop update, and pass a job plus a result task to
 * execute. Read, export and import operations build a retriever and follow one order: submit it to
 * cachedExecutor or fixedExecutor, register the future with addTask under the view, then call
 * startProgressMonitor. JSON text inputs go through JsonDocumentParser; on a parse error many
 * methods record which input failed before rethrowing. buildCursor turns a parsed
 * find(...).method(...) chain into a DBCursor, which loadDocuments then windows with its own skip
 * and limit.
 */
package unnamed;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.ReadPreference;
import com.mongodb.Tag;
import com.mongodb.TagSet;
import com.mongodb.WriteConcern;
import com.mongodb.WriteResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.bson.BSONObject;
import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

/**
 * Boolean operations check their inputs on the calling thread first. A problem is reported through
 * the view's showError, onValueError or onRenameError, and the method returns false. A true result
 * only means a job was started, not that the database write succeeded.
 */
public class MongoDocumentOperations extends AbstractTaskManager {
    protected static final boolean ENABLED = true;
    /**
     * Set once by the constructor and returned unchanged by getStore; nothing else in this class
     * reads it.
     */
    protected ValueEditorFactory context;

    public MongoDocumentOperations(ValueEditorFactory context) {
        this.context = context;
    }

    /**
     * Edits one scalar field of one document by writing the new value with $set at the field's
     * dotted path, filtered by the document's _id. A null value, or one equal to the current value
     * by equals, returns false without starting a job, so re-entering the same value costs no
     * round trip. For example, changing 5 to 5 stops here, while changing 5 to 6 goes on.
     */
    @Override
    public boolean setTypedValue(Connection2 connection, String database, String collection, ClientView view, BsonNode field, BsonType type, Object value) {
        BsonValueConverter codec = new BsonValueConverter();
        Object oldValue = field.getValue();
        if (value == null) return false;
        if (value.equals(oldValue)) {
            return false;
        } else {
            DocumentNode document = field.getDocument();
            // A field that is not attached to any document has no _id to filter on, so this is
            // reported as an internal error and the old value is passed back to the view with it.
            if (document == null) {
                Logger.debug("updateFieldValue: Empty document root!" + " (" + field.getPath() + ")");
                view.onValueError(field, oldValue, "Internal error");
                return false;
            } else {
                Object id = document.getDocumentId(codec);
                // getDocumentId yields null when the loaded document has no _id, as when the
                // query's projection left it out. Without an _id the update cannot be aimed at a
                // single document.
                if (id == null) {
                    Logger.debug("updateFieldValue: No document id was found (" + field.getPath() + ")");
                    view.onValueError(field, oldValue, "_id field is currently excluded.");
                    return false;
                } else {
                    BasicDBObject idQuery = new BasicDBObject("_id", id);
                    BasicDBObject update = new BasicDBObject("$set", new BasicDBObject(field.getPath(), value));
                    // The local tree is changed before the write is even queued, so the view shows
                    // the new value at once. oldValue goes to ValueUpdateJob, which then holds the
                    // only remaining copy of the previous value.
                    field.setValue(value);
                    field.setType(type);
                    view.onNodeSelected(field);
                    ValueUpdateJob job = new ValueUpdateJob(this, view, field, oldValue);
                    // isMulti false with throwIfNotFound true is the pair every single-document
                    // edit in this class passes to buildUpdate.
                    execute(buildUpdate(connection, database, collection, idQuery, update, false, true), view, job);
                    return true;
                }
            }
        }
    }

    /**
     * Renames a field in the document identified by its _id. An unchanged name is rejected first,
     * and so is any name containing '.', which MongoDB reads as a path separator. Both checks run
     * before anything in the tree is touched.
     */
    @Override
    public boolean setStringValue(Connection2 connection, String database, String collection, ClientView view, BsonNode field, String newName) {
        final String renameFailed = "Rename failed";
        final String name = field.getName();
        // path is read before setName is called, so it still holds the old dotted path that the
        // rename needs as its source.
        final String path = field.getPath();
        if (name.equals(newName)) {
            return false;
        } else if (newName.indexOf(46) >= 0) {
            view.showError("Rename failed", "Field names cannot contain a '.'");
            return false;
        } else {
            DocumentNode document = field.getDocument();
            if (document == null) {
                Logger.error("rename field: Empty document root!");
                view.onRenameError(field, name, "Internal error");
                return false;
            } else {
                Object id = document.getDocumentId(new BsonValueConverter());
                if (id == null) {
                    Logger.error("rename field: No document _id was found");
                    view.onRenameError(field, name, "_id field is currently excluded.");
                    return false;
                } else {
                    BasicDBObject idQuery = new BasicDBObject("_id", id);
                    TaskCallback task;
                    CountingTask backgroundTask;
                    // A leaf field (one with no child set) is renamed on the server with a single
                    // $rename. A field with children goes through RenameFieldJob, which receives
                    // the parent's path segments along with both the old and new names and paths.
                    if (field.getChildSet() == null) {
                        // Renaming first makes getPath return the new location. For example, old
                        // path "a.b" with newName "c" gives newPath "a.c", so the update is
                        // {$rename: {"a.b": "a.c"}}.
                        field.setName(newName);
                        view.onNodeSelected(field);
                        task = new RenameResultJob(this, view, field, name);
                        String newPath = field.getPath();
                        backgroundTask = buildUpdateAtPath(connection, database, collection, idQuery, new BasicDBObject("$rename", new BasicDBObject(path, newPath)), newPath, true);
                    } else {
                        BsonNode parent = field.getParent();
                        // The parent check runs before setName, so a failure here leaves the local
                        // field name unchanged.
                        if (parent == null) {
                            view.showError("Rename failed", "Could not find parent of field");
                            return false;
                        }

                        // Path segments come from the parent, whose own path does not change when
                        // its child is renamed.
                        List pathNames = parent.getPathNames();
                        field.setName(newName);
                        String newPath = field.getPath();
                        view.onNodeSelected(field);
                        task = new RenameCollectionResultTask(this, view, connection, database, collection, field);
                        backgroundTask = new RenameFieldJob(this, connection, database, collection, idQuery, id, pathNames, newName, name, path, newPath);
                    }

                    // Both branches meet here: backgroundTask performs the write and task handles
                    // its outcome on the view.
                    this.execute(backgroundTask, view, task);
                    return true;
                }
            }
        }
    }

    /**
     * Re-reads one document by _id through submitQuery and gives the result to
     * FetchDocumentCallback for this node. value becomes the projection only when it is a
     * BasicDBObject; any other value, including null, fetches the whole document.
     */
    @Override
    public boolean setRecordValue(Connection2 connection, String database, String collection, ClientView view, DocumentNode node, Object value) {
        Object id = node.getDocumentId(new BsonValueConverter());
        if (id == null) {
            String message = "_id field is currently excluded.";
            view.showError("Failed to retrieve document", message);
            Logger.debug("refreshDocument: " + message + " (" + node.toString());
            return false;
        } else {
            BasicDBObject idQuery = new BasicDBObject("_id", id);
            RetrievalCallback callback = new FetchDocumentCallback(this, view, node, id);
            BasicDBObject projection = null;
            if (value instanceof BasicDBObject) {
                projection = (BasicDBObject)value;
            }

            // No sort is given, and skip, limit and batch size are all passed as zero.
            this.submitQuery(connection, database, collection, view, idQuery, projection, (BasicDBObject)null, 0, 0, 0, callback);
            return true;
        }
    }

    /**
     * Shared path for filtered queries. It builds a DocumentRetriever from the client and the
     * server description and runs it on cachedExecutor. It then registers the future under the
     * view with addTask and starts the progress monitor. Both of those calls take the Future, so
     * submission has to come first.
     */
    public void submitQuery(Connection2 connection, String database, String collection, ClientView view, BasicDBObject query, BasicDBObject projection, BasicDBObject sort, int skip, int limit, int batchSize, RetrievalCallback callback) {
        Logger.debug("q=" + query + " k=" + projection);
        DocumentRetriever retriever = new DocumentRetriever((MongoClient)connection.getClient(), connection.describeServer(), database, collection, query, projection, sort, skip, limit, batchSize, callback);
        Future future = this.cachedExecutor.submit(retriever);
        this.addTask(view, future, retriever);
        this.startProgressMonitor(view, retriever, future);
    }

    /**
     * Parses the JSON and inserts it as a new document. When the text has no _id, a new ObjectId
     * is put in before the DocumentNode is built from the same object. The node therefore carries
     * the same _id that is sent to the server.
     */
    @Override
    public boolean insertDocument(Connection2 connection, String database, String collection, ClientView view, String json) {
        JsonDocumentParser dateParser = new JsonDocumentParser();
        // Here parse errors propagate without the input-position tag the query methods add.
        BasicDBObject document = dateParser.parse2(json);
        if (!document.containsField("_id")) {
            document.put("_id", new ObjectId());
        }

        DocumentNode node = BsonValueConverter.parseDocument(document, "");
        execute(new InsertDocumentTask(this, connection, database, collection, document), view, new InsertNewDocumentTask(this, view, node));
        return true;
    }

    /**
     * Builds the standard result callback for panel; every caller in this class passes
     * showInfoDialog true.
     */
    public RetrievalCallback newCallbackFor(ClientView panel, boolean showInfoDialog) {
        return new QueryCallbackAdapter(this, panel, showInfoDialog);
    }

    /**
     * Parses three optional JSON inputs, treating blank strings as absent (null), and submits the
     * query. A parse error is tagged through setEndOffset with the position of the failing input
     * and rethrown: 0 for query, 1 for projection, 2 for sort. The caller can use this to tell
     * which input was malformed.
     */
    @Override
    public void find(Connection2 connection, String database, String collection, ClientView panel, String query, String projection, String sort, int skip, int limit) throws JsonParseException {
        RetrievalCallback callback = this.newCallbackFor(panel, true);
        BasicDBObject qObj = null;
        JsonDocumentParser dateParser = new JsonDocumentParser();
        try {
            // Because of trim(), a query made only of whitespace counts as blank. A null string is
            // not treated as blank: calling trim on it throws.
            if (!query.trim().isEmpty()) qObj = dateParser.parse2(query);
        } catch (JsonParseException ex) {
            ex.setEndOffset(0);
            throw ex;
        }
        BasicDBObject kObj = null;
        try {
            if (!projection.trim().isEmpty()) kObj = dateParser.parse2(projection);
        } catch (JsonParseException ex) {
            ex.setEndOffset(1);
            throw ex;
        }
        BasicDBObject sObj = null;
        try {
            if (!sort.trim().isEmpty()) sObj = dateParser.parse2(sort);
        } catch (JsonParseException ex) {
            ex.setEndOffset(2);
            throw ex;
        }
        this.submitQuery(connection, database, collection, panel, qObj, kObj, sObj, skip, limit, skip, callback);
    }

    /**
     * Runs a shell-style find chain. buildCursor turns the chain into a DBCursor, then the
     * caller's skip and limit replace whatever the chain set. skip has two special values: -1
     * selects the last page, and -2 keeps the cursor's own skip.
     */
    @Override
    public void loadDocuments(Connection2 connection, String database, String collection, ClientView panel, List<ShellMethodCall> chain, int skip, int limit) {
        DBCursor cursor = this.buildCursor(chain, ((MongoClient)connection.getClient()).getDB(database).getCollection(collection));
        int from;
        // For -1, the start is the match count minus limit, floored at 0. With 120 matching
        // documents and limit 50, the start is 70; with 30 documents it is 0.
        if (skip == -1) {
            from = Math.max(cursor.count() - limit, 0);
        } else {
            from = skip;
        }

        int to;
        // A non-positive limit falls back to any limit() in the chain, read back through getLimit.
        // If the chain set none (0), it falls back to the initial page size from AppPreferences.
        if (limit <= 0) {
            to = cursor.getLimit();
            if (to == 0) {
                to = AppPreferences.instance.getInitNumDocsInDocsView();
            }
        } else {
            to = limit;
        }

        // With -2 the cursor keeps any skip() from the chain, and the retriever is told its
        // results start at offset 0.
        if (skip != -2) {
            cursor = cursor.skip(from);
        }

        // limit is always reapplied; when the value came from getLimit, this leaves the cursor as
        // it was.
        cursor = cursor.limit(to);
        RetrievalCallback callback = this.newCallbackFor(panel, true);
        Logger.debug("q=" + cursor.getQuery() + " k=" + cursor.getKeysWanted());
        // The offset given to the retriever is the skip actually applied, or 0 in the -2 case, so
        // the two stay consistent.
        DocumentRetriever retriever = new DocumentRetriever((MongoClient)connection.getClient(), connection.describeServer(), database, collection, cursor, skip != -2 ? from : 0, callback);
        Future future = this.cachedExecutor.submit(retriever);
        this.addTask(panel, future, retriever);
        this.startProgressMonitor(panel, retriever, future);
    }

    @Override
    @SneakyThrows
    public void findOne(Connection2 connection, String database, String collection, ClientView panel, String query, String projection) {
        RetrievalCallback callback = this.newCallbackFor(panel, true);
        BasicDBObject qObj = null;
        JsonDocumentParser dateParser = new JsonDocumentParser();
        try {
            if (!query.trim().isEmpty()) qObj = dateParser.parse2(query);
        } catch (JsonParseException ex) {
            ex.setEndOffset(0);
            throw ex;
        }
        BasicDBObject kObj = null;
        try {
            if (!projection.trim().isEmpty()) kObj = dateParser.parse2(projection);
        } catch (JsonParseException ex) {
            ex.setEndOffset(1);
            throw ex;
        }
        Logger.debug("q=" + query + " k=" + projection);
        OneDocumentRetriever retriever = new OneDocumentRetriever((MongoClient)connection.getClient(), connection.describeServer(), database, collection, qObj, kObj, callback);
        Future future = this.cachedExecutor.submit(retriever);
        this.addTask(panel, future, retriever);
        this.startProgressMonitor(panel, retriever, future);
    }

    /**
     * Fetches one document by _id with no projection. The outcome goes to a FunctionQueryCallback
     * built around fn, not to the callback that newCallbackFor creates.
     */
    @Override
    public void fetchDocument(Connection2 connection, String dbName, String collectionName, ClientView panel, Object id, Function fn) {
        RetrievalCallback callback = new FunctionQueryCallback(this, panel, fn);
        BasicDBObject qObj = new BasicDBObject("_id", id);
        Logger.debug("getDoc: q=" + qObj);
        OneDocumentRetriever retriever = new OneDocumentRetriever((MongoClient)connection.getClient(), connection.describeServer(), dbName, collectionName, qObj, null, callback);
        Future future = this.cachedExecutor.submit(retriever);
        this.addTask(panel, future, retriever);
        this.startProgressMonitor(panel, retriever, future);
    }

    /**
     * Parses the same three inputs as find and tags errors the same way. Projection and sort are
     * passed on to CountDocumentsJob even though only a count is wanted.
     */
    @Override
    public void count(Connection2 connection, String database, String collection, ClientView panel, String query, String projection, String sort) throws JsonParseException {
        // This one-element array is given to both CountDocumentsJob and DocumentCountResultJob. It
        // serves as a mutable holder, so a count written by the background job can be read by the
        // result job.
        int[] numDocuments = new int[]{0};
        BasicDBObject qObj = null;
        JsonDocumentParser dateParser = new JsonDocumentParser();
        try {
            if (!query.trim().isEmpty()) qObj = dateParser.parse2(query);
        } catch (JsonParseException ex) {
            ex.setEndOffset(0);
            throw ex;
        }
        BasicDBObject kObj = null;
        try {
            if (!projection.trim().isEmpty()) kObj = dateParser.parse2(projection);
        } catch (JsonParseException ex) {
            ex.setEndOffset(1);
            throw ex;
        }
        BasicDBObject sObj = null;
        try {
            if (!sort.trim().isEmpty()) sObj = dateParser.parse2(sort);
        } catch (JsonParseException ex) {
            ex.setEndOffset(2);
            throw ex;
        }
        this.execute(new CountDocumentsJob(this, connection, database, collection, qObj, kObj, sObj, numDocuments), panel, new DocumentCountResultJob(this, panel, numDocuments));
    }

    /**
     * Fills a NonEmptyBsonValue of result type EXPLAIN_RESULT with the server description,
     * namespace, skip, limit and input strings. The same object is then handed to both
     * ExplainQueryJob and ExplainResultJob. Parse errors are tagged 0, 1 and 2 as in find.
     */
    @Override
    @SneakyThrows
    public void explain(Connection2 connection, String database, String collection, ClientView panel, String queryString, String projString, String sortString, int skip, int limit) {
        BasicDBObject qObj = null;
        JsonDocumentParser dateParser = new JsonDocumentParser();
        try {
            if (!queryString.trim().isEmpty()) qObj = dateParser.parse2(queryString);
        } catch (JsonParseException ex) {
            ex.setEndOffset(0);
            throw ex;
        }
        BasicDBObject kObj = null;
        try {
            if (!projString.trim().isEmpty()) kObj = dateParser.parse2(projString);
        } catch (JsonParseException ex) {
            ex.setEndOffset(1);
            throw ex;
        }
        BasicDBObject sObj = null;
        try {
            if (!sortString.trim().isEmpty()) sObj = dateParser.parse2(sortString);
        } catch (JsonParseException ex) {
            ex.setEndOffset(2);
            throw ex;
        }

        BasicDBObject q = qObj;
        BasicDBObject k = kObj;
        BasicDBObject s = sObj;
        // An absent or empty sort object blanks sortString. Input such as "{ }" parses to an empty
        // object, so "" is what reaches setHint.
        if (s == null || s.size() == 0) sortString = "";
        AbstractQuery info = new NonEmptyBsonValue(q, kObj, s, ResultType.EXPLAIN_RESULT);
        info.setOptions(connection.describeServer());
        info.setDatabase(database);
        info.setCollection(collection);
        info.setFrom(skip);
        info.setLimit(limit);
        info.setQueryString(queryString);
        info.setExplainPlan(projString);
        info.setHint(sortString);
        this.execute(new ExplainQueryJob(this, connection, database, collection, q, k, s, skip, limit, info), panel, new ExplainResultJob(this, panel, info));
    }

    /**
     * Each statistics and server-info loader pairs one job with one result task on the same panel.
     * Nothing is checked beforehand, so they always return true.
     */
    @Override
    public boolean loadCollectionStatistics(Connection2 connection, String database, String collection, ClientView panel) {
        execute(new CollectionStatsJob(this, connection, database, collection, panel), panel, new CollectionStatsErrorJob(this, panel));
        return true;
    }

    @Override
    public boolean loadDatabaseStatistics(Connection2 connection, String database, ClientView panel) {
        execute(new DatabaseStatsJob(this, connection, database, panel), panel, new DatabaseStatsErrorJob(this, panel));
        return true;
    }

    @Override
    public boolean loadCollectionsStatistics(Connection2 connection, String database, ClientView panel) {
        execute(new CollectionStatsJob2(this, connection, database, panel), panel, new CollectionStatsReporter(this, panel));
        return true;
    }

    /**
     * opRef and info are created here and given to both CurrentOpsJob and TaskMonitorJob, the same
     * holder pattern used by count. The job receives limit before skip in its argument list.
     */
    @Override
    public boolean loadCurrentOperations(Connection2 connection, String database, ClientView panel, int skip, int limit, boolean showInfoDialog) {
        String[] opRef = new String[]{null};
        NonEmptyBsonValue info = new NonEmptyBsonValue((BasicDBObject)null, (BasicDBObject)null, (BasicDBObject)null);
        CurrentOpsJob job = new CurrentOpsJob(this, connection, database, opRef, info, limit, skip);
        TaskMonitorJob settings = new TaskMonitorJob(this, panel, opRef, showInfoDialog, info);
        this.execute(job, panel, settings);
        return true;
    }

    /**
     * Reads the operation id from the opid child of a current-operation row. Any exception while
     * reading it returns false without starting a job, for instance a value that is not an
     * Integer, since a Long or Double fails the cast.
     */
    @Override
    public boolean killOperation(Connection2 connection, String database, ClientView panel, DocumentNode data) {
        int opId;
        try {
            BsonNode id = data.getChild("opid");
            opId = (Integer)id.getValue();
        } catch (Exception ex) {
            return false;
        }

        execute(new KillOpJob(this, connection, database, opId, panel), panel, new KillOpResultJob(this, panel));
        return true;
    }

    @Override
    public boolean loadServerBuildInfo(Connection2 connection, ClientView panel) {
        execute(new BuildInfoTask(this, connection, panel), panel, new BuildInfoResultTask(this, panel));
        return true;
    }

    @Override
    public boolean loadServerStatus(Connection2 connection, ClientView panel) {
        execute(new ServerStatusTask(this, connection, panel), panel, new ServerStatusResultTask(this, panel));
        return true;
    }

    @Override
    public boolean loadIndexProperties(Connection2 connection, String database, String collection, String indexName, ClientView panel) {
        execute(new IndexPropertiesTask(this, connection, database, collection, indexName, panel), panel, new IndexPropertiesResultTask(this, panel));
        return true;
    }

    /**
     * Writes selected tree nodes to a file. collectParents turns the selection into a set of nodes
     * first. For CSV, options is cast to CsvSettings, so it must be one; other formats pass style
     * and do not use options.
     */
    @Override
    public void exportDocumentsToFile(List<BsonNode> items, ClientView panel, String fileName, ExportFormat style, Object options) {
        Set<BsonNode> target = this.collectParents(items);
        DocumentRetriever retriever;
        if (style == ExportFormat.CSV) {
            retriever = new NamedImportDocumentsTask(target, null, (CsvSettings)options, fileName);
        } else {
            retriever = new ValidatingImportDocumentsTask(target, null, fileName, style);
        }

        retriever.setCallback(this.defaultCallback(panel));
        Future future = this.cachedExecutor.submit(retriever);
        this.addTask(panel, future, retriever);
        this.startProgressMonitor(panel, retriever, future);
    }

    /**
     * Exports a query result to a file. The three inputs are parsed in one try block, and errPos
     * is advanced before each parse, which gives the same 0, 1, 2 tagging as find. For example, a
     * bad sort with a valid query and projection fails with errPos 2. exportOpts must be
     * CsvSettings for CSV.
     */
    @Override
    public void exportToFile(Connection2 connection, String database, String collection, ClientView panel, String fileName, ExportFormat style, Object exportOpts, String query, String projection, String sort, int skip, int limit) throws JsonParseException {
        BasicDBObject qObj = null;
        BasicDBObject kObj = null;
        BasicDBObject sObj = null;
        int errPos = 0;
        JsonDocumentParser dateParser = new JsonDocumentParser();
        try {
            errPos = 0;
            if (!query.trim().isEmpty()) qObj = dateParser.parse2(query);
            errPos = 1;
            if (!projection.trim().isEmpty()) kObj = dateParser.parse2(projection);
            errPos = 2;
            if (!sort.trim().isEmpty()) sObj = dateParser.parse2(sort);
        } catch (JsonParseException ex) {
            ex.setEndOffset(errPos);
            throw ex;
        }

        DocumentRetriever retriever;
        if (style == ExportFormat.CSV) {
            retriever = new CsvExportTask((MongoClient)connection.getClient(), connection.describeServer(), database, collection, qObj, kObj, sObj, skip, limit, null, (CsvSettings)exportOpts, fileName);
        } else {
            retriever = new TextExportTask((MongoClient)connection.getClient(), connection.describeServer(), database, collection, qObj, kObj, sObj, skip, limit, null, fileName, style);
        }

        retriever.setCallback(this.defaultCallback(panel));
        // fixedExecutor runs query-based file exports, both collection copies, file imports and
        // JSON file validation. Every other submission in this class goes to cachedExecutor,
        // including exports of selected nodes and clipboard transfers.
        Future future = this.fixedExecutor.submit(retriever);
        this.addTask(panel, future, retriever);
        this.startProgressMonitor(panel, retriever, future);
    }

    /**
     * Export listener with the info dialog on and the result dialog off. The file, clipboard and
     * nodes-to-collection exports use it.
     */
    private RetrievalCallback defaultCallback(ClientView panel) {
        return this.newCallbackWithFlags(panel, true, false);
    }

    /**
     * Both flags are forwarded unchanged to ExportDocumentsListener; exportNodes passes its append
     * argument in the showInfoDialog position.
     */
    private RetrievalCallback newCallbackWithFlags(ClientView panel, boolean showInfoDialog, boolean showResultDialog) {
        return new ExportDocumentsListener(this, panel, showInfoDialog, showResultDialog);
    }

    /**
     * Listener for collection and file imports; clipboard import and JSON validation use their own
     * listeners.
     */
    private RetrievalCallback newPlainCallback(ClientView panel) {
        return new ImportDocumentsListener(this, panel);
    }

    /**
     * Copies a query result from the source collection through TargetCollectionWriter; parse
     * errors are tagged as in exportToFile. The caller's showInfoDialog flag goes into the
     * listener's showResultDialog slot, while the listener's own showInfoDialog is fixed at true.
     * The directoryPath, importer, delete and copyMode arguments are passed through untouched.
     */
    @Override
    public void exportToCollection(Connection2 sourceConnection, String sourceDatabase, String sourceCollection, ClientView panel, String query, String projection, String sort, int skip, int limit, Connection2 exportsView, String directoryPath, String importer, boolean delete, DocumentCopyMode copyMode, ConnectionManager connectionManager, boolean showInfoDialog) throws JsonParseException {
        BasicDBObject qObj = null;
        BasicDBObject kObj = null;
        BasicDBObject sObj = null;
        int errPos = 0;
        JsonDocumentParser dateParser = new JsonDocumentParser();
        try {
            errPos = 0;
            if (!query.trim().isEmpty()) qObj = dateParser.parse2(query);
            errPos = 1;
            if (!projection.trim().isEmpty()) kObj = dateParser.parse2(projection);
            errPos = 2;
            if (!sort.trim().isEmpty()) sObj = dateParser.parse2(sort);
        } catch (JsonParseException ex) {
            ex.setEndOffset(errPos);
            throw ex;
        }

        TargetCollectionWriter reader = new TargetCollectionWriter((MongoClient)sourceConnection.getClient(), sourceConnection.describeServer(), sourceDatabase, sourceCollection, qObj, kObj, sObj, skip, limit, exportsView, directoryPath, importer, delete, copyMode, null, connectionManager);
        reader.setCallback(this.newCallbackWithFlags(panel, true, showInfoDialog));
        Future future = this.fixedExecutor.submit(reader);
        this.addTask(panel, future, reader);
        this.startProgressMonitor(panel, reader, future);
    }

    /**
     * Same flow as exportDocumentsToFile, except that the collected nodes are written into a
     * collection on connection by ImportDocumentsTask, which is given copyMode and the
     * connectionManager.
     */
    @Override
    public void exportDocumentsToCollection(List<BsonNode> items, ClientView panel, Connection2 connection, String database, String collection, DocumentCopyMode copyMode, ConnectionManager connectionManager) {
        Set<BsonNode> target = this.collectParents(items);
        ImportDocumentsTask reportTask = new ImportDocumentsTask(target, connection, database, collection, true, copyMode, null, connectionManager);
        reportTask.setCallback(this.defaultCallback(panel));
        Future future = this.fixedExecutor.submit(reportTask);
        this.addTask(panel, future, reportTask);
        this.startProgressMonitor(panel, reportTask, future);
    }

    /**
     * Clipboard version of exportToFile. The parser is created inside the try block, and the tasks
     * receive parentShell instead of a file name. For CSV, exportOpts must again be CsvSettings.
     */
    @Override
    public void exportToClipboard(Connection2 connection, String database, String collection, ClientView panel, ExportFormat style, Object exportOpts, String query, String projection, String sort, int skip, int limit, Shell parentShell) throws JsonParseException {
        BasicDBObject qObj = null;
        BasicDBObject kObj = null;
        BasicDBObject sObj = null;
        int errPos = 0;

        try {
            JsonDocumentParser dateParser = new JsonDocumentParser();
            errPos = 0;
            if (!query.trim().isEmpty()) qObj = dateParser.parse2(query);
            errPos = 1;
            if (!projection.trim().isEmpty()) kObj = dateParser.parse2(projection);
            errPos = 2;
            if (!sort.trim().isEmpty()) sObj = dateParser.parse2(sort);
        } catch (JsonParseException ex) {
            ex.setEndOffset(errPos);
            throw ex;
        }

        DocumentRetriever task;
        if (style == ExportFormat.CSV) {
            task = new ClipboardCsvExporter((MongoClient)connection.getClient(), connection.describeServer(), database, collection, qObj, kObj, sObj, skip, limit, null, (CsvSettings)exportOpts, parentShell);
        } else {
            task = new ClipboardExportTask((MongoClient)connection.getClient(), connection.describeServer(), database, collection, qObj, kObj, sObj, skip, limit, null, style, parentShell);
        }

        task.setCallback(this.defaultCallback(panel));
        Future future = this.cachedExecutor.submit(task);
        this.addTask(panel, future, task);
        this.startProgressMonitor(panel, task, future);
    }

    @Override
    public void importFromCollection(Connection2 sourceConnection, String sourceDbName, String sourceCollName, ClientView panel, Connection2 targetConnection, String targetDbName, String targetCollName, DocumentCopyMode copyMode, ConnectionManager connectionManager) {
        // MongoCloseSource gets both connections, but the only server description it receives is
        // the target's.
        MongoCloseSource task = new MongoCloseSource(sourceConnection, sourceDbName, sourceCollName, targetConnection, targetConnection.describeServer(), targetDbName, targetCollName, copyMode, null, connectionManager);
        task.setCallback(this.newPlainCallback(panel));
        Future future = this.fixedExecutor.submit(task);
        this.addTask(panel, future, task);
        this.startProgressMonitor(panel, task, future);
    }

    /**
     * Imports through FileChunkSource; aggr is passed through unparsed as its second argument,
     * followed by the namespace and copyMode.
     */
    @Override
    public void importFromFile(Connection2 connection, String database, String collection, ClientView panel, String aggr, DocumentCopyMode copyMode) {
        FileChunkSource task = new FileChunkSource(connection, aggr, database, collection, copyMode, null);
        task.setCallback(this.newPlainCallback(panel));
        Future future = this.fixedExecutor.submit(task);
        this.addTask(panel, future, task);
        this.startProgressMonitor(panel, task, future);
    }

    /**
     * node goes straight to JsonValidationTask, and the outcome reaches ValidateJsonListener3 on
     * the panel.
     */
    @Override
    public void validateJsonFile(String node, ClientView panel) {
        JsonValidationTask runner = new JsonValidationTask(node);
        runner.setCallback(new ValidateJsonListener3(this, panel));
        Future future = this.fixedExecutor.submit(runner);
        this.addTask(panel, future, runner);
        this.startProgressMonitor(panel, runner, future);
    }

    /**
     * The pasted text goes to StringChunkSource unparsed, so malformed content can only surface
     * from the job, not from this call. The method always returns true once the job is submitted.
     */
    @Override
    public boolean importFromClipboard(Connection2 connection, String databaseName, String collectionName, String text, ClientView panel, ExportFormat format, DocumentCopyMode copyMode) {
        StringChunkSource runner = new StringChunkSource(text, copyMode, connection, databaseName, collectionName, null);
        runner.setCallback(new ImportTreeListener(this, panel));
        Future future = this.cachedExecutor.submit(runner);
        this.addTask(panel, future, runner);
        this.startProgressMonitor(panel, runner, future);
        return true;
    }

    /**
     * There is no false path: true is returned whenever parseWithConversion completes, and a
     * failure can only leave as an exception.
     */
    @Override
    public boolean validateJson(String text) {
        new JsonDocumentParser().parseWithConversion(text, true);
        return true;
    }

    /**
     * Renders a node as text through the default node factory of a new BsonValueConverter, using
     * the requested FormatMode.
     */
    @Override
    public String resolveNode(BsonNode node, FormatMode formatMode) {
        BsonValueConverter codec = new BsonValueConverter();
        ValueNode value = codec.getDefaultNodeFactory().createNodeWithMode(node, formatMode);
        return value.text;
    }

    @Override
    public ValueEditorFactory getStore() {
        return context;
    }

    /**
     * Copies items between two endpoints. BackgroundTaskRunner.createTask wraps DocumentCopyTask
     * together with SyncDocumentsTask, and that wrapper is what runs on cachedExecutor. addTask
     * and the progress monitor track the inner task, paired with the wrapper's future.
     */
    @Override
    public void runBatch(List<ValuePair> items, List<Object> payload, EndpointSide endpointSide, boolean keepSource, Connection2 sourceDatabase, String nameSpace, String collectionName, Connection2 targetDatabase, String targetNamespace, String targetCollection, ClientView panel, boolean forceRemove, boolean openClient) {
        DocumentCopyTask task = new DocumentCopyTask(items, payload, endpointSide, keepSource, sourceDatabase, nameSpace, collectionName, targetDatabase, targetNamespace, targetCollection);
        Runnable runner = BackgroundTaskRunner.createTask(task, panel, new SyncDocumentsTask(this, panel, task, items, endpointSide, payload, openClient, forceRemove));
        Future future = this.cachedExecutor.submit(runner);
        this.addTask(panel, future, task);
        this.startProgressMonitor(panel, task, future);
    }

    /**
     * Copies one field's value into the matching document on the target. It returns silently, with
     * no error shown, when the clone has no enclosing document or that document has no _id.
     */
    @Override
    public void updateNestedValue(BsonNode clone, EndpointSide endpointSide, Object value, Connection2 targetDatabase, String targetNamespace, String targetCollection, Connection2 sourceDatabase, String nameSpace, String collectionName, ClientView panel, boolean forceRemove) {
        DocumentNode document = clone.getDocument();
        if (document == null) {
            return;
        } else {
            Object documentId = document.getDocumentId(new BsonValueConverter());
            if (documentId == null) {
                return;
            } else {
                CopyFieldValueTask task = new CopyFieldValueTask(this, targetDatabase, targetNamespace, targetCollection, documentId, clone, sourceDatabase, nameSpace, collectionName, value);
                this.execute(task, panel, new CopyFieldDoneTask(this, panel, forceRemove, clone));
            }
        }
    }

    /**
     * Multi-field version of updateNestedValue. An empty list returns at once. The _id comes only
     * from the first item's document, so every item in workItems is expected to belong to that
     * same document.
     */
    @Override
    public void updateNodes(List<BsonNode> workItems, EndpointSide endpointSide, Object value, Connection2 sourceDatabase, String nameSpace, String collectionName, Connection2 targetDatabase, String targetNamespace, String targetCollection, ClientView panel, boolean forceRemove) {
        if (workItems.isEmpty()) {
            return;
        } else {
            BsonNode firstItem = (BsonNode)workItems.get(0);
            DocumentNode document = firstItem.getDocument();
            if (document == null) {
                return;
            } else {
                Object documentId = document.getDocumentId(new BsonValueConverter());
                if (documentId == null) {
                    return;
                } else {
                    CopyFieldsValuesTask task = new CopyFieldsValuesTask(this, sourceDatabase, nameSpace, collectionName, documentId, workItems, targetDatabase, targetNamespace, targetCollection, value);
                    this.execute(task, panel, new CopyArrayElementsDoneTask(this, panel, forceRemove, workItems));
                }
            }
        }
    }

    /**
     * Deletes one document by _id; DeleteDocumentDoneTask is given the node for the step that
     * follows the job.
     */
    @Override
    public boolean deleteDocument(Connection2 connection, String database, String collection, ClientView panel, DocumentNode node) {
        Object id = node.getDocumentId(new BsonValueConverter());
        if (id == null) {
            panel.showError("Failed to delete document", "_id field is currently excluded.");
            return false;
        } else {
            BasicDBObject query = new BasicDBObject("_id", id);
            Logger.debug(query);
            execute(new DeleteDocumentJob(this, connection, database, collection, query), panel, new DeleteDocumentDoneTask(this, panel, node));
            return true;
        }
    }

    /**
     * Sets a value at a path below root. Entries of fieldsToRemove from index tailStart onward
     * name the intermediate levels, and children supplies the last name and the value. For the
     * current document, the local tree is walked first to see whether $set alone can create the
     * path. The scope then decides the filter and whether many documents are updated.
     */
    @Override
    public boolean insertChildValue(Connection2 connection, String database, String collection, ClientView panel, BsonNode root, List<BsonNode> fieldsToRemove, int tailStart, BsonNode children, SearchScope searchScope, String recordQuery, Function isObjectMissingFn) {
        final String operationName = "Set Value";
        Object id = root.findDocumentId(new BsonValueConverter());
        if (id == null) {
            String message = "_id field is currently excluded.";
            panel.showError(operationName, message);
            Logger.debug("addNewValue: " + message + ": " + root.getPath());
            return false;
        } else {
            // hasQuery first means that an intermediate value must be reset. After the scope
            // switch, it is reused to mean that many documents are updated.
            int len = fieldsToRemove.size();
            boolean hasQuery = false;
            BasicDBObject purgeQuery;
            if (searchScope == SearchScope.CURRENT_DOCUMENT) {
                BsonNode parent = root;

                BsonNode child;
                // Each step goes down by name into an object, or by index name into an array. A
                // missing array element, or reaching a value that is neither object nor array,
                // sets hasQuery. A missing object key only stops the walk, because $set creates
                // missing embedded fields by itself.
                for(int i = tailStart; i < len; ++i) {
                    BsonNode token = (BsonNode)fieldsToRemove.get(i);
                    child = null;
                    if (parent instanceof ObjectValue) {
                        child = parent.getChild(token.getName());
                    } else if (parent instanceof ArrayValue) {
                        ArrayValue parentField = (ArrayValue)parent;
                        child = parentField.getElementByIndexName(token.getName());
                        if (child == null) {
                            hasQuery = true;
                        }
                    } else {
                        hasQuery = true;
                    }

                    if (hasQuery || child == null) {
                        break;
                    }

                    parent = child;
                }

                // Ending on an array or scalar also forces a reset, since $set cannot add a named
                // field inside such a value. For example, with root {a: 5}, token a and child b,
                // the walk ends at the scalar a, so a is first set to {}.
                if (parent != null && !(parent instanceof ObjectValue)) {
                    hasQuery = true;
                }

                if (hasQuery) {
                    // isObjectMissingFn is a confirmation hook: it receives the node about to be
                    // overwritten with {}. A false answer cancels everything before any job
                    // starts; a null hook means no confirmation is asked.
                    if (isObjectMissingFn != null && !(Boolean) isObjectMissingFn.apply(parent)) {
                        return false;
                    }

                    purgeQuery = new BasicDBObject("$set", new BasicDBObject(parent.getPath(), new BasicDBObject()));
                } else {
                    purgeQuery = null;
                }
            } else {
                purgeQuery = null;
            }

            // The dotted target path is root's path, then each token's name, then children's name.
            // Root "a" with tokens "b" and "c" and child "d" gives "a.b.c.d"; an empty root path
            // gives "b.c.d".
            StringBuilder builder = new StringBuilder();
            String fromPath = root.getPath();
            if (!fromPath.isEmpty()) {
                builder.append(fromPath);
                builder.append('.');
            }

            for(int i = tailStart; i < len; ++i) {
                BsonNode token = (BsonNode)fieldsToRemove.get(i);
                builder.append(token.getName());
                builder.append('.');
            }

            builder.append(children.getName());
            String path = builder.toString();
            Object value = children.getValue();
            BasicDBObject idQuery = new BasicDBObject("_id", id);
            BasicDBObject query;
            // CURRENT_DOCUMENT filters by _id. RESULT_SET takes the user's current query and adds
            // that the path exists. ALL_DOCUMENTS matches every document where the path exists.
            // Any other scope leaves query null.
            switch(searchScope) {
                case CURRENT_DOCUMENT:
                    query = new BasicDBObject("_id", id);
                    hasQuery = false;
                    break;
                case RESULT_SET:
                    JsonDocumentParser parser = new JsonDocumentParser();

                    try {
                        query = parser.parse2(recordQuery);
                    } catch (JsonParseException ex) {
                        panel.showError("Set Value", "Current query is invalid:\n" + recordQuery);
                        return false;
                    }

                    // put replaces any condition the user's query already had on exactly this
                    // path.
                    query.put(path, new BasicDBObject("$exists", 1));
                    hasQuery = true;
                    break;
                case ALL_DOCUMENTS:
                    query = new BasicDBObject(path, new BasicDBObject("$exists", 1));
                    hasQuery = true;
                    break;
                default:
                    query = null;
                    hasQuery = false;
            }

            BasicDBObject update = new BasicDBObject("$set", new BasicDBObject(path, value));
            // purgeQuery, which may be null, travels to SetValueJob with idQuery, query and
            // update; SetValueDoneTask receives the multi flag, the path and root.
            SetValueJob command = new SetValueJob(this, connection, database, collection, purgeQuery, idQuery, query, update, hasQuery);
            SetValueDoneTask reportTask = new SetValueDoneTask(this, panel, hasQuery, path, root);
            execute(command, panel, reportTask);
            return true;
        }
    }

    /**
     * Writes a field's value with $set at its full path, in this document or across a scope of
     * documents. The top-level _id is refused because MongoDB does not allow a document's _id to
     * change; a nested field named _id is allowed.
     */
    @Override
    public boolean updateEntry(Connection2 connection, String database, String collection, ClientView panel, BsonNode field, String recordQuery, Object value, SearchScope searchScope) {
        final String operationName = "Edit Value";
        if (field == null) {
            panel.showError(operationName, "No field found to edit");
            Logger.error("No field found to edit");
            return false;
        } else {
            String fullName = field.getPath();
            BsonNode parent = field.getParent();
            if (parent == null) {
                panel.showError(operationName, "Field has no parent");
                Logger.error("edit value: field has no parent");
                return false;
            } else if (field.isTopLevel() && field.getName().equals("_id")) {
                panel.showError(operationName, "_id field cannot be changed");
                return false;
            } else {
                Object id = parent.findDocumentId(new BsonValueConverter());
                if (id == null) {
                    panel.showError(operationName, "_id field is currently excluded.");
                    Logger.error("edit value: document has no ID");
                    return false;
                } else {
                    BasicDBObject query = null;
                    boolean isMulti;
                    // isMulti sets both the multi flag and throwIfNotFound, which is its negation,
                    // so only single-document edits pass throwIfNotFound true.
                    switch(searchScope) {
                        case CURRENT_DOCUMENT:
                            query = new BasicDBObject("_id", id);
                            isMulti = false;
                            break;
                        case RESULT_SET:
                            JsonDocumentParser parser = new JsonDocumentParser();

                            try {
                                query = parser.parse2(recordQuery);
                            } catch (JsonParseException ex) {
                                panel.showError(operationName, "Current query is invalid:\n" + recordQuery);
                                return false;
                            }

                            // The $exists clause stops the multi-update from adding the field to
                            // matched documents that never had it, which $set would otherwise do.
                            query.put(fullName, new BasicDBObject("$exists", 1));
                            isMulti = true;
                            break;
                        case ALL_DOCUMENTS:
                            query = new BasicDBObject(fullName, new BasicDBObject("$exists", 1));
                            isMulti = true;
                            break;
                        default:
                            isMulti = false;
                    }

                    BasicDBObject update = new BasicDBObject("$set", new BasicDBObject(fullName, value));
                    EditValueDoneTask task = new EditValueDoneTask(this, panel, isMulti, fullName, field);
                    this.execute(buildUpdate(connection, database, collection, query, update, isMulti, !isMulti), panel, task);
                    return true;
                }
            }
        }
    }

    /**
     * Renames a field inside an object parent, optionally across documents. A field with children
     * is handed to setStringValue, which acts on this document only whatever searchScope is. A
     * leaf field is renamed with $rename from its old path to the parent path plus newName.
     */
    @Override
    public boolean setValueWithRef(Connection2 connection, String database, String collection, ClientView panel, BsonNode field, String recordQuery, String newName, SearchScope searchScope) {
        final String operationName = "Rename Field";
        BsonNode parent = field.getParent();
        if (parent != null && parent instanceof ObjectValue) {
            Object id = parent.findDocumentId(new BsonValueConverter());
            if (id == null) {
                panel.showError(operationName, "_id field is currently excluded.");
                return false;
            } else {
                boolean isParent = field.getChildSet() != null;
                String parentName = parent.getPath();
                // Parent path "a.b" with newName "c" gives "a.b.c"; a top-level field's parent
                // path is empty, which gives just "c".
                String fullName = parentName.isEmpty() ? newName : parentName + "." + newName;
                if (field.getName().equals(newName)) {
                    return false;
                } else if (isParent) {
                    return setStringValue(connection, database, collection, panel, field, newName);
                } else {
                    BasicDBObject query;
                    boolean isMulti;
                    if (searchScope == SearchScope.CURRENT_DOCUMENT) {
                        query = new BasicDBObject("_id", id);
                        isMulti = false;
                    } else {
                        // For multi-document scopes, the filter requires the field to exist and
                        // the parent not to be an array with elements, because $rename does not
                        // act on fields inside arrays.
                        BasicDBObject exists = new BasicDBObject(field.getPath(), new BasicDBObject("$exists", 1));
                        BasicDBObject notArray = buildNotArrayQuery(parentName);
                        BasicDBList list = new BasicDBList();
                        list.add(exists);
                        list.add(notArray);
                        if (searchScope == SearchScope.RESULT_SET) {
                            JsonDocumentParser parser = new JsonDocumentParser();

                            try {
                                query = parser.parse2(recordQuery);
                            } catch (JsonParseException ex) {
                                panel.showError(operationName, "Current query is invalid:\n" + recordQuery);
                                return false;
                            }

                            // The two conditions are put under $and in the parsed user query.
                            query.put("$and", list);
                        } else {
                            query = new BasicDBObject("$and", list);
                        }

                        isMulti = true;
                    }

                    BasicDBObject update = new BasicDBObject("$rename", new BasicDBObject(field.getPath(), fullName));
                    RenameFieldDoneTask task = new RenameFieldDoneTask(this, panel, isMulti, fullName, field, newName);
                    execute(new RenameFieldUpdateJob(this, connection, database, collection, query, update, isMulti), panel, task);
                    return true;
                }
            }
        } else {
            panel.showError(operationName, "Field has no Object parent");
            return false;
        }
    }

    /**
     * Adds a field with $set under the object field. The string arguments play these roles:
     * queryString is the new field's name, and name is parsed as the user's filter for RESULT_SET.
     * The method returns the new dotted path, or null when no job was started.
     */
    @Override
    public String addField(Connection2 connection, String database, String collection, ClientView panel, ObjectValue field, String name, BsonType valueType, String queryString, Object value, SearchScope scope) {
        final String operationName = "Add Field";
        Object id = field.findDocumentId(new BsonValueConverter());
        if (id == null) {
            panel.showError(operationName, "_id field is currently excluded.");
            return null;
        } else {
            String parentName = field.getPath();
            String fullName = parentName.isEmpty() ? queryString : parentName + "." + queryString;
            int taskType;
            BasicDBObject query;
            if (scope == SearchScope.CURRENT_DOCUMENT) {
                taskType = 0;
                query = new BasicDBObject("_id", id);
            } else {
                // Other scopes touch only documents where the field is absent and the parent is an
                // embedded object rather than an array, as built by buildFieldMissingQuery, so
                // existing values of that field are not overwritten.
                taskType = 1;
                query = buildFieldMissingQuery(parentName, queryString);
                if (query == null) query = new BasicDBObject();
                if (scope == SearchScope.RESULT_SET) {
                    JsonDocumentParser parser = new JsonDocumentParser();

                    BasicDBObject objToAdd;
                    try {
                        objToAdd = parser.parse2(name);
                    } catch (JsonParseException ex) {
                        panel.showError(operationName, "Current query is invalid:\n" + name);
                        return null;
                    }

                    // putAll copies the user's conditions into the filter. A user condition with
                    // the same top-level key, such as its own $and, replaces the one built above.
                    query.putAll((BSONObject)objToAdd);
                }
            }

            BasicDBObject update = new BasicDBObject("$set", new BasicDBObject(fullName, value));
            CountingTask command;
            TaskCallback reportTask;
            // For this document alone, the local node is built with createValue and the write goes
            // through buildUpdateAtPath. Otherwise a multi-update runs with throwIfNotFound false,
            // and AddFieldDoneTask reports on the path.
            if (taskType == 0) {
                BsonNode newField = this.createValue(queryString, valueType, value);
                command = buildUpdateAtPath(connection, database, collection, query, update, fullName, true);
                reportTask = new AddFieldTask(this, panel, field, newField);
            } else {
                command = buildUpdate(connection, database, collection, query, update, true, false);
                reportTask = new AddFieldDoneTask(this, panel, fullName);
            }

            this.execute(command, panel, reportTask);
            return fullName;
        }
    }

    /**
     * Removes a field with $unset. With isMultiEdit the filter is empty, so the field is unset in
     * every document of the collection. The _id lookup still runs, and a missing _id fails the
     * operation even though the multi filter does not use it.
     */
    @Override
    public boolean setFlag(Connection2 connection, String database, String collection, ClientView panel, BsonNode field, boolean isMultiEdit) {
        final String operationName = "Remove Field";
        BsonNode parent = field.getParent();
        if (parent != null && parent instanceof ObjectValue) {
            Object id = field.findDocumentId(new BsonValueConverter());
            if (id == null) {
                panel.showError(operationName, "_id field is currently excluded.");
                return false;
            } else {
                BasicDBObject query;
                if (isMultiEdit) {
                    query = new BasicDBObject();
                } else {
                    query = new BasicDBObject("_id", id);
                }

                // $unset ignores the value given for each field; "" serves only as a placeholder.
                BasicDBObject update = new BasicDBObject("$unset", new BasicDBObject(field.getPath(), ""));
                RemoveFieldDoneTask reportTask = new RemoveFieldDoneTask(this, panel, isMultiEdit, field);
                // throwIfNotFound is true here even for multi edits, unlike in updateEntry.
                execute(buildUpdate(connection, database, collection, query, update, isMultiEdit, true), panel, reportTask);
                return true;
            }
        } else {
            panel.showError(operationName, "Removed field has no object parent");
            return false;
        }
    }

    /**
     * Deletes a mixed selection of whole documents, fields and array elements. collectNodes
     * receives the selection and the three holders. Afterwards, the ids of the documents in
     * nodesToRemove form the delete filter, and parentMap goes with the codec to DeleteItemsJob
     * and with the documents to DeleteSelectedItemsDoneTask.
     */
    @Override
    public boolean filterRows(Connection2 connection, String database, String collection, ClientView panel, Function isObjArrayMixed, List<BsonNode> workItems) {
        LinkedHashSet<DocumentNode> nodesToRemove = new LinkedHashSet<>();
        LinkedHashMap parentMap = new LinkedHashMap();
        Triple itemCounter = new Triple(0, 0, 0);
        collectNodes(workItems, nodesToRemove, parentMap, itemCounter);
        BasicDBList idValues = new BasicDBList();
        BsonValueConverter codec = new BsonValueConverter();

        for (DocumentNode documentNode : nodesToRemove) {
            Object id = documentNode.findDocumentId(codec);
            // Documents without an _id are skipped; when none has one, the filter below is null.
            if (id != null) {
                idValues.add(id);
            }
        }

        BasicDBObject filter = idValues.size() > 0 ? new BasicDBObject("_id", new BasicDBObject("$in", idValues)) : null;
        Logger.debug((Object)filter);
        // The Triple counter is passed to isObjArrayMixed as a confirmation hook: false cancels,
        // and null means no check. The filter is built before the hook runs, but nothing is sent
        // until after it answers.
        if (isObjArrayMixed != null && !(Boolean) isObjArrayMixed.apply(itemCounter)) {
            return false;
        } else {
            DeleteItemsJob job = new DeleteItemsJob(this, connection, database, collection, filter, parentMap, codec);
            DeleteSelectedItemsDoneTask reportTask = new DeleteSelectedItemsDoneTask(this, panel, nodesToRemove, parentMap);
            execute(job, panel, reportTask);
            return true;
        }
    }

    /**
     * Deletes by a JSON filter, where a blank string gives a null query and parse errors are not
     * tagged. The job runs with a UiThreadExecutor as sender rather than a view, and
     * RemoveDocumentsCallback routes the outcome to onSuccess or onError.
     */
    @Override
    public void removeDocuments(Connection2 connection, String dbName, String collName, String queryStr, UiThreadExecutor uiThreadExecutor, Function onSuccess, Function onError) {
        BasicDBObject query;
        if (!queryStr.trim().isEmpty()) {
            query = (new JsonDocumentParser()).parse2(queryStr);
        } else {
            query = null;
        }

        DeleteDocumentsJob job = new DeleteDocumentsJob(this, connection, dbName, collName, query);
        RemoveDocumentsCallback callback = new RemoveDocumentsCallback(this, onSuccess, onError);
        execute(job, uiThreadExecutor, callback);
    }

    /**
     * Runs a user-written update. Parse errors are tagged 0 for the query and 1 for the update,
     * and a blank update string gives a null update. upsert and multi pass unchanged to
     * UpdateDocumentsTask, and the outcome is routed to onSuccess or onError.
     */
    @Override
    @SneakyThrows
    public void updateDocuments(Connection2 connection, String dbName, String collName, String queryStr, String updateStr, boolean upsert, boolean multi, UiThreadExecutor uiThreadExecutor, Function onSuccess, Function onError) {
        BasicDBObject query = null;
        JsonDocumentParser dateParser = new JsonDocumentParser();

        try {
            if (!queryStr.trim().isEmpty()) {
                query = dateParser.parse2(queryStr);
            }
        } catch (JsonParseException ex) {
            ex.setEndOffset(0);
            throw ex;
        }

        BasicDBObject update = null;

        try {
            if (!updateStr.trim().isEmpty()) {
                update = dateParser.parse2(updateStr);
            }
        } catch (JsonParseException ex) {
            ex.setEndOffset(1);
            throw ex;
        }

        Logger.debug("update: q=" + query + " u=" + update + " upsert=" + upsert + " multi=" + multi);
        UpdateDocumentsTask task = new UpdateDocumentsTask(this, connection, dbName, collName, query, update, upsert, multi);
        UpdateDocumentsCallback callback = new UpdateDocumentsCallback(this, onSuccess, onError);
        execute(task, uiThreadExecutor, callback);
    }

    /**
     * Returns null for a null node, or when rendering throws, in which case the message is logged.
     * formatted selects formatField over the default factory's plain text.
     */
    @Override
    public String describeNode(ClientView panel, BsonNode node, boolean formatted) {
        if (node == null) {
            return null;
        } else {
            BsonValueConverter codec = new BsonValueConverter();

            try {
                return formatted ? codec.formatField(node) : codec.getDefaultNodeFactory().createNode(node).text;
            } catch (Exception ex) {
                Logger.error("Failed to serialize to clipboard from tree: " + ex.getMessage());
                return null;
            }
        }
    }

    /**
     * Builds clipboard text for a selection. All whole documents come first; then, for each partly
     * selected document, its fields followed by its selected array elements. Each parentSet value
     * is a Tuple whose first is a list of fields and whose second maps each ArrayValue to element
     * indexes.
     */
    @Override
    public String describeNodes(ClientView panel, List<BsonNode> nodes) {
        LinkedHashSet<DocumentNode> docSet = new LinkedHashSet<>();
        LinkedHashMap parentSet = new LinkedHashMap();
        BsonValueConverter codec = new BsonValueConverter();
        collectNodes(nodes, docSet, parentSet, null);
        // isFirst controls separators. Whole documents are joined by a newline, while every field
        // or element after the first item gets a comma and newline. One document D and one field F
        // give "D,\nF".
        boolean isFirst = true;

        try {
            StringBuilder sb = new StringBuilder();

            for (DocumentNode doc : docSet) {
                ValueNode value = codec.getDefaultNodeFactory().createNode(doc);
                if (!isFirst) {
                    sb.append('\n');
                }

                sb.append(value.text);
                isFirst = false;
            }

            for (DocumentNode doc : (Set<DocumentNode>) parentSet.keySet()) {
                Tuple info = (Tuple)parentSet.get(doc);
                for (BsonNode field : (List<BsonNode>) info.first) {
                    ValueNode value = codec.getDefaultNodeFactory().createNode(field);
                    if (!isFirst) {
                        sb.append(",\n");
                    }

                    sb.append(value.text);
                    isFirst = false;
                }

                for (ArrayValue parent : (Set<ArrayValue>) ((Map)info.second).keySet()) {
                    for (Integer idx : (List<Integer>) ((Map)info.second).get(parent)) {
                        ValueNode value = codec.getDefaultNodeFactory().createNode(parent.getElementAt(idx));
                        if (!isFirst) {
                            sb.append(",\n");
                        }

                        sb.append(value.text);
                        isFirst = false;
                    }
                }
            }

            return sb.toString();
        } catch (Exception ex) {
            Logger.error("Failed to serialize selected items to clipboard: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Exports selected nodes with tasks that receive shell instead of a file name. CSV needs
     * options to be CsvSettings, and append is forwarded as the listener's showInfoDialog flag.
     */
    @Override
    public void exportNodes(ClientView panel, List<BsonNode> elems, ExportFormat style, Object options, boolean append, Shell shell) {
        Set<BsonNode> target = this.collectParents(elems);
        DocumentRetriever retriever;
        if (style == ExportFormat.CSV) {
            retriever = new ShellImportDocumentsTask(target, null, (CsvSettings)options, shell);
        } else {
            retriever = new QueryImportDocumentsTask(target, null, style, shell);
        }

        retriever.setCallback(this.newCallbackWithFlags(panel, append, false));
        Future future = this.cachedExecutor.submit(retriever);
        this.addTask(panel, future, retriever);
        this.startProgressMonitor(panel, retriever, future);
    }

    /**
     * Applies a partial delete to one document. First the listed elements are removed array by
     * array; then all listed fields are unset with one $unset. Each step throws
     * IllegalStateException when the server reports no document updated. These are separate
     * writes, so a failure in the second leaves the first applied. When nothing throws, the result
     * is 1.
     */
    int unsetArrayElements(DBCollection collection, Object id, Map<ArrayValue, List<Integer>> map, List<BsonNode> fields) {
        for (ArrayValue key : map.keySet()) {
            List<Integer> value = map.get(key);
            // A null index list skips that array.
            if (value != null && this.removeArrayElementsAt(collection, id, key, value) < 1) {
                throw new IllegalStateException("Could not remove array elements");
            }
        }

        if (fields.size() > 0) {
            BasicDBObject unset = new BasicDBObject();
            for (BsonNode field : fields) {
                unset.put(field.getPath(), "");
            }

            BasicDBObject update = new BasicDBObject("$unset", unset);
            BasicDBObject query = new BasicDBObject("_id", id);
            Logger.debug((Object)query);
            Logger.debug((Object)update);
            // The positional flags are upsert false and multi false. ACKNOWLEDGED makes the driver
            // wait for the server's reply, so getN reflects the write.
            WriteResult result = collection.update(query, update, false, false, WriteConcern.ACKNOWLEDGED);
            Logger.debug(result.toString());
            if (result.getN() < 1) {
                throw new IllegalStateException("Could not remove fields");
            }
        }

        return 1;
    }

    /**
     * Removes elements by rewriting the whole array. It reads the current document, deletes the
     * indexes from the array object in memory, and sets the result back at the array's path. The
     * return value is the update's count, which unsetArrayElements treats as a failure when below
     * 1.
     */
    private int removeArrayElementsAt(DBCollection collection, Object id, ArrayValue node, List<Integer> indexes) {
        // The indexes are sorted ascending and then removed from the highest down, so each removal
        // leaves the lower indexes still waiting in place. [a,b,c,d] with indexes [3,1] is sorted
        // to [1,3]; removing 3 gives [a,b,c], then removing 1 gives [a,c]. The caller's list is
        // reordered by this sort.
        Collections.sort(indexes);
        List pathNames = node.getPathNames();
        BasicDBObject docId = new BasicDBObject("_id", id);

        DBObject doc = collection.findOne(docId);

        // A missing document throws IllegalArgumentException instead of returning 0.
        if (doc == null) {
            throw new IllegalArgumentException("Could not find document with id '" + id + "'");
        } else {
            BSONObject parent = BsonValueConverter.getSubObject(doc, pathNames);
            // getSubObject follows pathNames from the document root. Anything other than a list at
            // that point, including null, throws.
            if (parent != null && parent instanceof BasicBSONList) {
                for(int i = indexes.size() - 1; i >= 0; --i) {
                    int idx = (Integer)indexes.get(i);
                    parent.removeField(Integer.toString(idx));
                }

                BasicDBObject update = new BasicDBObject("$set", new BasicDBObject(node.getPath(), parent));
                Logger.debug((Object)docId);
                Logger.debug((Object)update);

                WriteResult result = collection.update(docId, update, false, false, WriteConcern.ACKNOWLEDGED);
                return result.getN();
            } else {
                throw new IllegalArgumentException("Could not find array in document with id '" + id + "'");
            }
        }
    }

    /**
     * Appends value to the array with $push, filtered by the document's _id. The local element
     * node is created with an empty name and given to AddElementTask together with the array.
     */
    @Override
    public boolean setTypedValue(Connection2 connection, String database, String collection, ClientView panel, ArrayValue node, BsonType type, Object value) {
        BsonValueConverter codec = new BsonValueConverter();
        final String operationName = "Failed to add element";
        Object id = node.findDocumentId(codec);
        if (id == null) {
            panel.showError(operationName, "_id field is currently excluded.");
            return false;
        } else {
            BasicDBObject query = new BasicDBObject("_id", id);
            BasicDBObject update = new BasicDBObject("$push", new BasicDBObject(node.getPath(), value));
            BsonNode newNode = this.createValue("", type, value);
            AddElementTask task = new AddElementTask(this, panel, node, newNode);
            this.execute(buildUpdate(connection, database, collection, query, update, false, true), panel, task);
            return true;
        }
    }

    @Override
    public boolean setFlag(Connection2 connection, String database, String collection, ClientView panel, ArrayValue node, boolean popLast) {
        BsonValueConverter codec = new BsonValueConverter();
        final String operationName = "Failed to remove element";
        Object id = node.findDocumentId(codec);
        if (id == null) {
            panel.showError(operationName, "_id field is currently excluded.");
            return false;
        } else {
            BasicDBObject query = new BasicDBObject("_id", id);
            // $pop with 1 removes the last element and with -1 the first, so popLast selects the
            // end; RemoveElementTask is told which end.
            BasicDBObject update = new BasicDBObject("$pop", new BasicDBObject(node.getPath(), popLast ? 1 : -1));
            RemoveElementTask task = new RemoveElementTask(this, panel, popLast, node);
            this.execute(buildUpdate(connection, database, collection, query, update, false, true), panel, task);
            return true;
        }
    }

    /**
     * Removes one element identified by the string value. No update document is built here:
     * RemoveArrayElementTask receives the _id, the array's path segments, the value and the node.
     */
    @Override
    public boolean removeElement(Connection2 connection, String database, String collection, ClientView panel, ArrayValue node, String value) {
        BsonValueConverter codec = new BsonValueConverter();
        final String operationName = "Failed to remove element";
        Object id = node.findDocumentId(codec);
        if (id == null) {
            String message = "_id field is currently excluded.";
            panel.showError(operationName, message);
            Logger.debug("removeElement: " + message + ": " + node.getPath());
            return false;
        } else {
            RemoveIndexedElementTask task = new RemoveIndexedElementTask(this, panel, value, node);
            List pathNames = node.getPathNames();
            RemoveArrayElementTask command = new RemoveArrayElementTask(this, connection, database, collection, id, pathNames, value, node);
            this.execute(command, panel, task);
            return true;
        }
    }

    /**
     * Stores edited JSON for the document identified by the node's _id. The JSON is parsed before
     * the _id check, so malformed text throws even when the node has no _id. resultRef is shared
     * by the job and UpdateDocumentTask as a holder for a DocumentNode.
     */
    @Override
    public boolean updateDocumentJson(Connection2 connection, String database, String collection, ClientView panel, DocumentNode node, String value) {
        JsonDocumentParser parser = new JsonDocumentParser();
        BsonValueConverter codec = new BsonValueConverter();
        BasicDBObject update = parser.parse2(value);
        Object id = node.getDocumentId(codec);
        if (id == null) {
            Logger.debug("updateFromJson: No document id");
            panel.showError("Couldn't store document", "_id field is currently excluded.");
            return false;
        } else {
            BasicDBObject query = new BasicDBObject("_id", id);
            BasicDBObject doc = update;
            DocumentNode[] resultRef = new DocumentNode[1];
            UpdateDocumentTask task = new UpdateDocumentTask(this, panel, node, resultRef);
            UpdateFromJsonTask command = new UpdateFromJsonTask(this, connection, database, collection, query, doc, resultRef, node);
            this.execute(command, panel, task);
            return true;
        }
    }

    /**
     * Static factory for update jobs. query and update must not be null, because both are logged
     * with toString first; isMulti and throwIfNotFound reach UpdateWithUpsertTask unchanged.
     */
    protected static CountingTask buildUpdate(Connection2 connection, String database, String collection, BasicDBObject query, BasicDBObject update, boolean isMulti, boolean throwIfNotFound) {
        Logger.debug("q=" + query.toString());
        Logger.debug("u=" + update.toString());
        return new UpdateWithUpsertTask(connection, database, collection, query, update, isMulti, throwIfNotFound);
    }

    /**
     * Instance variant that gives InsertFieldTask this manager, the target path name and showInfo,
     * which buildUpdate's task does not receive.
     */
    protected CountingTask buildUpdateAtPath(Connection2 connection, String database, String collection, BasicDBObject query, BasicDBObject update, String name, boolean showInfo) {
        Logger.debug("q=" + query.toString());
        Logger.debug("u=" + update.toString());
        return new InsertFieldTask(this, connection, database, collection, query, name, update, showInfo);
    }

    /**
     * Every single job goes through BackgroundTaskRunner.startThread, with the view as sender and a
     * task that handles the outcome. Subclasses can override this to change how jobs are run.
     */
    protected void execute(CountingTask task, UiThreadExecutor sender, TaskCallback responder) {
        BackgroundTaskRunner.startThread(task, sender, responder);
    }

    /**
     * Builds a filter for documents where path.name is absent and, for a nested path, the parent
     * is an embedded object rather than a non-empty array. Path "a" with name "b" gives {$and:
     * [{"a.b": {$exists: 0}}, buildTypeQuery("a")]}; an empty path gives just {"b": {$exists: 0}}.
     */
    protected static BasicDBObject buildFieldMissingQuery(String path, String name) {
        String query;
        if (path.isEmpty()) {
            query = name;
        } else {
            query = path + "." + name;
        }

        BasicDBObject missing = new BasicDBObject(query, new BasicDBObject("$exists", 0));
        if (path.isEmpty()) {
            return missing;
        } else {
            BasicDBObject mustBeObj = buildTypeQuery(path);
            BasicDBList ands = new BasicDBList();
            ands.add(missing);
            ands.add(mustBeObj);
            return new BasicDBObject("$and", ands);
        }
    }

    /**
     * $type 3 is the BSON embedded-document type. The not-array clause is added because $type on
     * an array path also matches when an element has that type. An empty path yields an empty
     * filter, which matches every document.
     */
    protected static BasicDBObject buildTypeQuery(String path) {
        if (path.isEmpty()) {
            return new BasicDBObject();
        } else {
            BasicDBObject mustBeObj = new BasicDBObject(path, new BasicDBObject("$type", 3));
            BasicDBObject notArrayElem = buildNotArrayQuery(path);
            BasicDBList ands = new BasicDBList();
            ands.add(mustBeObj);
            ands.add(notArrayElem);
            return new BasicDBObject("$and", ands);
        }
    }

    /**
     * Under $not, the $elemMatch clause excludes documents whose value at path is an array with an
     * element matching $exists: 1. Documents where path is not an array, or is missing, still
     * match.
     */
    protected static BasicDBObject buildNotArrayQuery(String path) {
        return new BasicDBObject(path, new BasicDBObject("$not", new BasicDBObject("$elemMatch", new BasicDBObject("$exists", 1))));
    }

    /**
     * Converts a parsed shell chain such as find(q, p).sort(s).limit(n) into a DBCursor. The first
     * call must be find. Of its arguments, at most the first two are used, and each must be null
     * or a DBObject. Each later call is applied in order by the matching apply method, and any
     * other method name throws IllegalArgumentException.
     */
    public DBCursor buildCursor(List<ShellMethodCall> methodCalls, DBCollection collection) {
        if (collection == null) {
            throw new IllegalArgumentException("Collection cannot be null.");
        } else if (methodCalls == null) {
            throw new IllegalArgumentException("Method call chain cannot be null.");
        } else if (methodCalls.isEmpty()) {
            throw new IllegalArgumentException("Method call chain cannot be empty.");
        } else {
            ShellMethodCall cursorBuilder = (ShellMethodCall)methodCalls.get(0);
            DBCursor cursor;
            if (!"find".equals(cursorBuilder.getMethodName())) {
                throw new IllegalArgumentException("Method call chain must start with find command.");
            } else {
                int count = cursorBuilder.getArgumentValues().size();
                if (count == 0) {
                    cursor = collection.find();
                } else if (count == 1) {
                    Object queryObj = cursorBuilder.getArgumentValues().get(0);
                    if (queryObj != null && !(queryObj instanceof DBObject)) {
                        throw new IllegalArgumentException("Invalid type '" + queryObj.getClass() + "' of find method criteria argument.");
                    }

                    cursor = collection.find((DBObject)queryObj);
                } else {
                    Object queryObj = cursorBuilder.getArgumentValues().get(0);
                    if (queryObj != null && !(queryObj instanceof DBObject)) {
                        throw new IllegalArgumentException("Invalid type '" + queryObj.getClass() + "' of find method criteria argument .");
                    }

                    Object projectionObj = cursorBuilder.getArgumentValues().get(1);
                    if (projectionObj != null && !(projectionObj instanceof DBObject)) {
                        throw new IllegalArgumentException("Invalid type '" + projectionObj.getClass() + "' of find method projection argument .");
                    }

                    cursor = collection.find((DBObject)queryObj, (DBObject)projectionObj);
                }

                // Later calls change the same cursor, so with limit(5).limit(10) the last one
                // wins. loadDocuments may then override skip and limit once more.
                for(int i = 1; i < methodCalls.size(); ++i) {
                    ShellMethodCall method = (ShellMethodCall)methodCalls.get(i);
                    if ("_addSpecial".equals(method.getMethodName())) {
                        this.applySpecial(cursor, method);
                    } else if ("addOption".equals(method.getMethodName())) {
                        this.applyOption(cursor, method);
                    } else if ("batchSize".equals(method.getMethodName())) {
                        this.applyBatchSize(cursor, method);
                    } else if ("hint".equals(method.getMethodName())) {
                        this.applyHint(cursor, method);
                    } else if ("limit".equals(method.getMethodName())) {
                        this.applyLimit(cursor, method);
                    } else if ("max".equals(method.getMethodName())) {
                        this.applyMax(cursor, method);
                    } else if ("maxTimeMS".equals(method.getMethodName())) {
                        this.applyMaxTime(cursor, method);
                    } else if ("min".equals(method.getMethodName())) {
                        this.applyMin(cursor, method);
                    } else if ("pretty".equals(method.getMethodName())) {
                        this.applyPretty();
                    } else if ("readPref".equals(method.getMethodName())) {
                        this.applyReadPref(cursor, method);
                    } else if ("showDiskLoc".equals(method.getMethodName())) {
                        this.applyShowDiskLoc(cursor);
                    } else if ("skip".equals(method.getMethodName())) {
                        this.applySkip(cursor, method);
                    } else if ("snapshot".equals(method.getMethodName())) {
                        this.applySnapshot(cursor);
                    } else if ("sort".equals(method.getMethodName())) {
                        this.applySort(cursor, method);
                    } else {
                        throw new IllegalArgumentException("Invalid cursor method '" + method.getMethodName() + "'.");
                    }
                }

                return cursor;
            }
        }
    }

    /**
     * A null name makes the call do nothing. Otherwise the second argument is passed as it is, so
     * the chain must supply at least two arguments whenever a name is given.
     */
    public void applySpecial(DBCursor cursor, ShellMethodCall method) {
        Object name = method.getArgumentValues().get(0);
        if (name != null) {
            if (!(name instanceof String)) {
                throw new IllegalArgumentException("Invalid type '" + name.getClass() + "' of _addSpecial method name argument.");
            }

            Object value = method.getArgumentValues().get(1);
            cursor.addSpecial((String)name, value);
        }
    }

    /**
     * Numeric arguments are read through their string form and parsed. When parseNumber yields
     * null nothing is applied, and intValue truncates, so 4.9 becomes 4. applyBatchSize,
     * applyLimit and applySkip follow the same rule.
     */
    public void applyOption(DBCursor cursor, ShellMethodCall method) {
        String arg0 = TextUtils.toStringOrNull(method.getArgumentValues().get(0));
        Number number = TextUtils.parseNumber(arg0);
        if (number != null) {
            int option = number.intValue();
            cursor.addOption(option);
        }
    }

    public void applyBatchSize(DBCursor cursor, ShellMethodCall method) {
        String arg0 = TextUtils.toStringOrNull(method.getArgumentValues().get(0));
        Number number = TextUtils.parseNumber(arg0);
        if (number != null) {
            int batchSize = number.intValue();
            cursor.batchSize(batchSize);
        }
    }

    /**
     * Accepts an index name as a string or an index key document. Null is ignored, and any other
     * type throws.
     */
    public void applyHint(DBCursor cursor, ShellMethodCall method) {
        Object index = method.getArgumentValues().get(0);
        if (index != null) {
            if (index instanceof String) {
                cursor.hint((String)index);
            } else {
                if (!(index instanceof DBObject)) {
                    throw new IllegalArgumentException("Invalid type '" + index.getClass() + "' of hint method index argument.");
                }

                cursor.hint((DBObject)index);
            }

        }
    }

    public void applyLimit(DBCursor cursor, ShellMethodCall method) {
        String arg0 = TextUtils.toStringOrNull(method.getArgumentValues().get(0));
        Number limit = TextUtils.parseNumber(arg0);
        if (limit != null) {
            cursor.limit(limit.intValue());
        }
    }

    /**
     * Takes an index-bound document; null is ignored and any other type throws. applyMin below
     * follows the same rule.
     */
    public void applyMax(DBCursor cursor, ShellMethodCall method) {
        Object max = method.getArgumentValues().get(0);
        if (max != null) {
            if (!(max instanceof DBObject)) {
                throw new IllegalArgumentException("Invalid type '" + max.getClass() + "' of max argument.");
            }

            cursor.max((DBObject)max);
        }
    }

    /**
     * Uses longValue rather than intValue, so a millisecond count beyond the int range is kept
     * whole.
     */
    public void applyMaxTime(DBCursor cursor, ShellMethodCall method) {
        String arg0 = TextUtils.toStringOrNull(method.getArgumentValues().get(0));
        Number timeMS = TextUtils.parseNumber(arg0);
        if (timeMS != null) {
            cursor.maxTime(timeMS.longValue(), TimeUnit.MILLISECONDS);
        }
    }

    public void applyMin(DBCursor cursor, ShellMethodCall method) {
        Object min = method.getArgumentValues().get(0);
        if (min != null) {
            if (!(min instanceof DBObject)) {
                throw new IllegalArgumentException("Invalid type '" + min.getClass() + "' of min argument.");
            }

            cursor.min((DBObject)min);
        }
    }

    // Nothing to apply to the cursor for pretty()
    public void applyPretty() {}

    /**
     * Maps a shell readPref(mode[, tagSets]) call to a driver ReadPreference, and "primary"
     * ignores any tag argument. With one argument, the other four modes are set without tags. With
     * two or more, the second may be a single tag document or a list whose non-document entries
     * are dropped. An unknown mode string leaves the cursor's read preference unchanged.
     */
    public void applyReadPref(DBCursor cursor, ShellMethodCall method) {
        Object readPrefStr = method.getArgumentValues().get(0);
        if (readPrefStr != null) {
            String readPref = readPrefStr.toString();
            if ("primary".equals(readPref)) {
                cursor.setReadPreference(ReadPreference.primary());
            } else if (method.getArgumentValues().size() == 1) {
                if ("primaryPreferred".equals(readPref)) {
                    cursor.setReadPreference(ReadPreference.primaryPreferred());
                } else if ("secondary".equals(readPref)) {
                    cursor.setReadPreference(ReadPreference.secondary());
                } else if ("secondaryPreferred".equals(readPref)) {
                    cursor.setReadPreference(ReadPreference.secondaryPreferred());
                } else if ("nearest".equals(readPref)) {
                    cursor.setReadPreference(ReadPreference.nearest());
                }
            } else if (method.getArgumentValues().size() >= 2) {
                List<BSONObject> tagSets = new ArrayList();
                boolean firstIsObject = false;
                Object tagSetsObj = method.getArgumentValues().get(1);
                // firstIsObject selects the single-TagSet overload, and a list uses the List
                // overload even when it holds one entry. Any other kind of second argument is
                // treated as no tags.
                if (tagSetsObj instanceof DBObject) {
                    tagSets.add((DBObject)tagSetsObj);
                    firstIsObject = true;
                } else if (tagSetsObj instanceof List) {
                    tagSets.addAll(((List<Object>)tagSetsObj).stream().filter((e) -> {
                        return e instanceof BSONObject;
                    }).map((e) -> {
                        return (BSONObject)e;
                    }).collect(Collectors.toList()));
                } else {
                    tagSetsObj = null;
                }

                if ("primaryPreferred".equals(readPref)) {
                    if (tagSetsObj == null) {
                        cursor.setReadPreference(ReadPreference.primaryPreferred());
                    } else if (firstIsObject) {
                        cursor.setReadPreference(ReadPreference.primaryPreferred((TagSet)this.toTagSets(tagSets).get(0)));
                    } else {
                        cursor.setReadPreference(ReadPreference.primaryPreferred(this.toTagSets(tagSets)));
                    }
                } else if ("secondary".equals(readPref)) {
                    if (tagSetsObj == null) {
                        cursor.setReadPreference(ReadPreference.secondary());
                    } else if (firstIsObject) {
                        cursor.setReadPreference(ReadPreference.secondary((TagSet)this.toTagSets(tagSets).get(0)));
                    } else {
                        cursor.setReadPreference(ReadPreference.secondary(this.toTagSets(tagSets)));
                    }
                } else if ("secondaryPreferred".equals(readPref)) {
                    if (tagSetsObj == null) {
                        cursor.setReadPreference(ReadPreference.secondaryPreferred());
                    } else if (firstIsObject) {
                        cursor.setReadPreference(ReadPreference.secondaryPreferred((TagSet)this.toTagSets(tagSets).get(0)));
                    } else {
                        cursor.setReadPreference(ReadPreference.secondaryPreferred(this.toTagSets(tagSets)));
                    }
                } else if ("nearest".equals(readPref)) {
                    if (tagSetsObj == null) {
                        cursor.setReadPreference(ReadPreference.nearest());
                    } else if (firstIsObject) {
                        cursor.setReadPreference(ReadPreference.nearest((TagSet)this.toTagSets(tagSets).get(0)));
                    } else {
                        cursor.setReadPreference(ReadPreference.nearest(this.toTagSets(tagSets)));
                    }
                }

            }
        }
    }

    /**
     * showDiskLoc and snapshot take no arguments, so any given in the chain are ignored.
     */
    public void applyShowDiskLoc(DBCursor cursor) {
        cursor.showDiskLoc();
    }

    public void applySkip(DBCursor cursor, ShellMethodCall method) {
        String arg0 = TextUtils.toStringOrNull(method.getArgumentValues().get(0));
        Number skip = TextUtils.parseNumber(arg0);
        if (skip != null) {
            cursor.skip(skip.intValue());
        }
    }

    public void applySnapshot(DBCursor cursor) {
        cursor.snapshot();
    }

    /**
     * The sort document is passed as it is; null is ignored, and any non-DBObject throws.
     */
    public void applySort(DBCursor cursor, ShellMethodCall method) {
        Object sort = method.getArgumentValues().get(0);
        if (sort != null) {
            if (!(sort instanceof DBObject)) {
                throw new IllegalArgumentException("Invalid type '" + sort.getClass() + "' of sort argument.");
            }

            cursor.sort((DBObject)sort);
        }
    }

    /**
     * Each document becomes one TagSet with one Tag per key, the value converted with toString.
     * {dc: "east", rack: 2} gives the tags dc=east and rack=2. A null list yields null.
     */
    private List toTagSets(List<BSONObject> documentList) {
        return documentList == null ? null : documentList.stream().map((tagSetDoc) -> {
            List<Tag> tags = new ArrayList();

            for (String tagName : tagSetDoc.keySet()) {
                String tagValue = tagSetDoc.get(tagName).toString();
                tags.add(new Tag(tagName, tagValue));
            }

            return new TagSet(tags);
        }).collect(Collectors.toList());
    }
}

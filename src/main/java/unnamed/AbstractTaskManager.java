/*
 * Tracks at most one background task per client view, pairing each submitted Future with its
 * BackgroundTask so both can be cancelled together, and starts a separate monitor thread that
 * feeds the task's progress back to that view. Subclasses supply the database operations declared
 * abstract here (editing values, loading statistics, querying, exporting and importing) and may
 * run them on the two protected executors. The protected helpers reshape a selection of tree
 * nodes: collectParents finds the distinct owning documents, collectNodes splits a selection into
 * whole documents and per-document groups built by groupChildren, and insertAtPath with
 * createValue builds a nested value along a path of names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Function;

import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

public abstract class AbstractTaskManager
{
  // keeps track of running tasks per client
  protected Map tasks = new HashMap();
  /**
   * Unbounded pool that reuses idle threads and creates new ones as needed; shutDown stops it
   * together with fixedExecutor.
   */
  protected ExecutorService cachedExecutor = Executors.newCachedThreadPool();
  /**
   * At most five tasks run here at once; further submissions wait in the executor's queue.
   */
  protected ExecutorService fixedExecutor = Executors.newFixedThreadPool(5);

  /**
   * @param client the client the task belongs to
   * @param task the task running in background
   * @param future the Future of the submitted task
   */
  public void addTask(ClientView client, Future future, BackgroundTask task)
  {
    // Keyed by client, so a second task added for the same client replaces the first entry, and
    // only the latest one can then be found by removeTask or cancelTask. The Tuple holds the
    // Future as first and the task as second, the layout that cancelTask casts back to.
    tasks.put(client, new Tuple(future, task));
  }

  /**
   * Forgets the client's task without cancelling it; a missing entry is only logged, so calling it
   * twice does no harm.
   */
  public void removeTask(ClientView client)
  {
    Tuple entry = (Tuple) tasks.remove(client);
    if (entry == null) {
      Logger.debug("No associated task for " + client);
    } else {
      Logger.debug("Task removed for " + client);
    }
  }

  public void cancelTask(ClientView client)
  {
    // Removing before cancelling makes a repeated cancelTask for the same client return at the
    // null check instead of cancelling twice.
    Tuple entry = (Tuple) tasks.remove(client);
    if (entry == null) {
      return;
    }

    // cancel(true) interrupts the worker thread if it is running; any exception from it is
    // swallowed so that the BackgroundTask.cancel() call below is still reached.
    try {
      ((Future)entry.first).cancel(true);
    } catch (Exception ignored) {
    }

    // also stop the task itself
    ((BackgroundTask) entry.second).cancel();
    Logger.debug("task cancelled: " + client);
  }

  /**
   * Returns at once; the monitor thread runs until the task reports finished, its Future is
   * cancelled or done, or the thread is interrupted.
   */
  public void startProgressMonitor(ClientView context, BackgroundTask task, Future future)
  {
    // Each call starts its own plain thread instead of using either executor, so monitors do not
    // compete for the five pooled threads and are not stopped by shutDown.
    ProgressMonitor runnable = new ProgressMonitor(this, context, task, future);
    Thread monitorThread = new Thread(runnable);
    monitorThread.setName("Worker Progress Monitor");
    monitorThread.start();
  }

  public void shutDown()
  {
    // shutdownNow interrupts running tasks and drops queued ones; neither executor accepts new
    // work after this call.
    cachedExecutor.shutdownNow();
    fixedExecutor.shutdownNow();
  }

  public abstract boolean setTypedValue(Connection2 connInfo, String database, String collection,
      ClientView context, BsonNode value, BsonType newType, Object newContent);

  public abstract boolean setStringValue(Connection2 connInfo, String database, String collection,
      ClientView context, BsonNode node, String text);

  public abstract boolean setValueWithRef(Connection2 connInfo, String database, String collection,
      ClientView context, BsonNode node, String uri, String id, SearchScope scope);

  public abstract boolean setRecordValue(Connection2 connInfo, String database, String collection,
      ClientView context, DocumentNode node, Object data);

  public abstract boolean loadCollectionStatistics(Connection2 connInfo, String database, String collection,
      ClientView context);
  public abstract boolean loadDatabaseStatistics(Connection2 connInfo, String database,
      ClientView client);
  public abstract boolean loadCollectionsStatistics(Connection2 connInfo, String database,
      ClientView client);

  public abstract boolean loadCurrentOperations(Connection2 connInfo, String database,
      ClientView context, int startFrom, int rowCount, boolean sortString);
  public abstract boolean killOperation(Connection2 connInfo, String database,
      ClientView context, DocumentNode node);
  public abstract boolean loadServerBuildInfo(Connection2 connInfo,
      ClientView client);

  public abstract boolean loadServerStatus(Connection2 connInfo,
      ClientView client);

  public abstract boolean loadIndexProperties(Connection2 connInfo, String database, String collection,
      String newName, ClientView context);

  public abstract boolean insertDocument(Connection2 connInfo, String database, String collection,
      ClientView context, String docId);

  public abstract boolean deleteDocument(Connection2 connInfo, String database, String collection,
      ClientView context, DocumentNode node);

  public abstract boolean updateEntry(Connection2 connInfo, String database, String collection,
      ClientView context, BsonNode valueNode, String logiName, Object newName, SearchScope newType);

  public abstract String addField(Connection2 connInfo, String database, String collection,
      ClientView context, ObjectValue parent, String fieldName, BsonType type, String text,
      Object value, SearchScope scope);

  public abstract boolean insertChildValue(Connection2 connInfo, String database, String collection,
      ClientView context, BsonNode target, List<BsonNode> idPath, int start, BsonNode replacementNode,
      SearchScope scope, String text, Function notify);

  public abstract boolean setFlag(Connection2 connInfo, String database, String collection,
      ClientView context, BsonNode node, boolean locked);

  public abstract boolean filterRows(Connection2 connInfo, String database, String collection,
      ClientView context, Function transformValue, List<BsonNode> nodeContainer);

  public abstract void removeDocuments(Connection2 connInfo, String database, String collection,
      String command, UiThreadExecutor executor, Function onResult, Function onError);

  public abstract void updateDocuments(Connection2 connInfo, String database, String collection,
      String script, String options, boolean firstFlag, boolean secondFlag, UiThreadExecutor executor,
      Function onResult, Function onError);

  public abstract String describeNode(ClientView context, BsonNode n, boolean html);
  public abstract String describeNodes(ClientView context, List<BsonNode> nodes);
  public abstract void exportNodes(ClientView context, List<BsonNode> nodes, ExportFormat mode,
      Object area, boolean includeChildren, Shell shell);

  public abstract boolean setTypedValue(Connection2 connInfo, String database, String collection,
      ClientView context, ArrayValue node, BsonType newType, Object value);

  public abstract boolean setFlag(Connection2 connInfo, String database, String collection,
      ClientView context, ArrayValue node, boolean lock);

  public abstract boolean removeElement(Connection2 connInfo, String database, String collection,
      ClientView context, ArrayValue node, String value);

  public abstract boolean updateDocumentJson(Connection2 connInfo, String database, String collection,
      ClientView context, DocumentNode doc, String newId);

  public abstract void find(Connection2 connInfo, String database, String collection,
      ClientView context, String queryString, String fields, String sort,
      int howMany, int startAt) throws JsonParseException;

  public abstract void loadDocuments(Connection2 connInfo, String database, String collection,
      ClientView context, List<ShellMethodCall> docs, int startAt, int remaining);

  public abstract void findOne(Connection2 connInfo, String database, String collection, ClientView context, String jsonMetaData, String s1);

  public abstract void fetchDocument(Connection2 connInfo, String databaseName, String collectionName,
      ClientView context, Object id, Function notify);

  public abstract void count(Connection2 connInfo, String database, String collection,
      ClientView context, String queryString, String selectorString, String sortString)
      throws JsonParseException;

  /**
   * Splits a selection into documents selected as a whole (added to addTheseDocuments) and, for
   * every other document owning selected nodes, the Tuple from groupChildren (put into
   * withTheseArrayChildren). When stats is given, first gets the number of whole documents, second
   * the remaining top-level nodes plus all array indices, third the number of partly selected
   * documents. Example: selecting document A, field A.x, field B.y and elements 0 and 2 of B.arr
   * gives {A}, {B: ([y], {arr: [0, 2]})} and stats 1, 3, 1.
   */
  protected void collectNodes(java.util.List nodes, LinkedHashSet addTheseDocuments,
      LinkedHashMap withTheseArrayChildren, Triple stats)
  {

    // collect all document nodes
    LinkedHashMap docArrayChildren = new LinkedHashMap();
    // Nodes without an owning document are dropped; every other non-document node is gathered
    // under its document, not only array elements, in first-seen document order.
    for (BsonNode node : (java.util.List<BsonNode>) nodes) {
      if (node instanceof DocumentNode) {
        addTheseDocuments.add((DocumentNode) node);
      } else {
        DocumentNode doc = node.getDocument();
        if (doc != null) {
          java.util.List list = (java.util.List) docArrayChildren.get(doc);
          if (list == null) {
            list = new ArrayList();
            docArrayChildren.put(doc, list);
          }
          list.add(node);
        }
      }
    }
    // A wholly selected document supersedes its separately selected fields, so A.x in the example
    // is discarded here.
    for (DocumentNode doc : (LinkedHashSet<DocumentNode>) addTheseDocuments) {
      docArrayChildren.remove(doc);
    }

    // collect array children of those documents not wholly selected
    int docFieldCount = 0;
    for (DocumentNode doc : (java.util.Set<DocumentNode>) docArrayChildren.keySet()) {
      java.util.List children = (java.util.List) docArrayChildren.get(doc);
      // groupChildren drops nodes nested under other selected nodes and moves array elements into
      // a per-array index list.
      Tuple tuple = groupChildren(children);
      if (tuple != null) {
        withTheseArrayChildren.put(doc, tuple);
        // Counts the plain nodes plus each array's indices, e.g. 1 for y plus 2 for arr[0] and
        // arr[2] gives 3.
        docFieldCount += ((java.util.List)tuple.first).size();
        for (ArrayValue ab : (Set<ArrayValue>) ((Map) tuple.second).keySet()) {
          docFieldCount += ((java.util.List)((Map) tuple.second).get(ab)).size();
        }
      }
    }

    int docCount = addTheseDocuments.size();
    int treeCount = withTheseArrayChildren.size();

    // stats is optional; its three fields are overwritten, not added to.
    if (stats != null) {
      stats.first = docCount;
      stats.second = docFieldCount;
      stats.third = treeCount;
    }
  }

  /**
   * Returns the distinct owning documents in first-seen order; null nodes and nodes without a
   * document are skipped, and an empty list yields an empty set.
   */
  protected LinkedHashSet collectParents(java.util.List nodes)
  {

    LinkedHashSet parents = new LinkedHashSet();
    for (BsonNode node : (java.util.List<BsonNode>) nodes) {
      if (node == null) {
        continue;
      }

      DocumentNode doc = node.getDocument();
      if (doc != null && !parents.contains(doc)) {
        parents.add(doc);
      }
    }
    return parents;
  }

  /**
   * Returns a node selection consisting of those nodes not children of another
   * node in the list.
   * @param nodes
   * @return first (java.util.List) the nodes themselves without array elements; second (Map) a map of
   * ArrayValue nodes to list of indices into the array.
   */
  protected Tuple groupChildren(java.util.List nodes) {
    // First pass keeps only nodes with no ancestor in the same list, comparing every pair, so it
    // is quadratic in the list size. Example: for [arr[3], arr[3].f] only arr[3] survives.
    java.util.List groupA = new ArrayList();
    for (BsonNode node : (java.util.List<BsonNode>) nodes) {

      boolean isChildOf = false;
      for (BsonNode upperCandidate : (java.util.List<BsonNode>) nodes) {
        if (node.isDescendantOf(upperCandidate)) {
          isChildOf = true;
          break;
        }
      }
      if (!isChildOf) {
        groupA.add(node);
      }
    }

    // A HashMap, so arrays come out in no defined order, unlike the documents in collectNodes.
    Map groupB = new HashMap();
    // The index advances only when nothing was removed, because remove(i) shifts the next node
    // into slot i.
    for (int i=0; i < groupA.size(); ) {
      BsonNode node = (BsonNode) groupA.get(i);
      // Array elements leave the node list; an element whose parent is not an ArrayValue is
      // dropped without being recorded.
      if (node.isArrayElement()) {
        groupA.remove(i);
        if (!(node.getParent() instanceof ArrayValue)) {
          continue;
        }
        ArrayValue arrayNode = (ArrayValue) node.getParent();
        java.util.List list = (java.util.List) groupB.get(arrayNode);
        if (list == null) {
          list = new ArrayList();
          groupB.put(arrayNode, list);
        }
        try {
          // The element's name is read as its index, e.g. "3" adds 3 to its array's list; a
          // non-numeric name is skipped, which can leave an empty list for that array.
          list.add(Integer.parseInt(node.getName()));
        } catch (NumberFormatException bogusIndex) {
        }
      } else {
        ++i;
      }
    }
    return new Tuple(groupA, groupB);
  }

  public abstract void explain(Connection2 connInfo, String currentDatabase, String collectionName,
      ClientView context, String queryString, String selectorString, String sortString,
      int startAt, int limit);

  public abstract void exportToFile(Connection2 connInfo, String name, String collectionName,
      ClientView context, String queryString, ExportFormat fileFormat, Object docFile,
      String fieldExpressions, String selectorString, String sortString,
      int limit, int startAt) throws JsonParseException;

  public abstract void exportDocumentsToFile(List<BsonNode> nodes, ClientView context, String databaseName,
      ExportFormat fileFormat, Object fileName);

  public abstract void exportToCollection(Connection2 connInfo, String sourceDb,
      String sourceCollection, ClientView context, String queryString, String selectorString,
      String sortString, int sourceCount, int sourceOffset, Connection2 targetInfo, String targetDb,
      String targetCollection, boolean forEachDatabase,
      DocumentCopyMode mode, ConnectionManager connectionManager, boolean incrementalAdd) throws JsonParseException;

  public abstract void exportDocumentsToCollection(List<BsonNode> filteredNodes, ClientView context,
      Connection2 targetInfo, String targetDb, String targetCollection, DocumentCopyMode copyMode,
      ConnectionManager connectionManager);
  public abstract void exportToClipboard(Connection2 connInfo, String currentDatabase,
      String collectionName, ClientView context, ExportFormat fileFormat,
      Object docFile, String fieldExpressions, String selectorString,
      String sortString, int howMany, int startAt, Shell shell) throws JsonParseException;

  public abstract void importFromFile(Connection2 connInfo, String currentDatabase,
      String collectionName, ClientView context, String fieldNameOrPath,
      DocumentCopyMode mode);

  public abstract void validateJsonFile(String title, ClientView context);

  public abstract boolean importFromClipboard(Connection2 connInfo, String currentDatabase,
      String collectionName, String fieldPath, ClientView context,
      ExportFormat mode, DocumentCopyMode copyMode);

  public abstract void importFromCollection(Connection2 connInfo, String databaseName,
      String collectionName, ClientView context,
      Connection2 targetInfo, String queryString, String selectorString, 
      DocumentCopyMode copyMode, ConnectionManager connectionManager);
  
  public abstract ValueEditorFactory getStore();
  
  public abstract boolean validateJson(String text);

  public abstract String resolveNode(BsonNode node, FormatMode mode);

  public abstract void runBatch(List<ValuePair> nodes, List<Object> matches,
      EndpointSide targetArrays, boolean sameDb, Connection2 sourceInfo,
      String sourceDb, String sourceCollection, Connection2 targetInfo,
      String targetDb, String targetCollection, ClientView context,
      boolean allTargetDocs, boolean copyOnly);

  public abstract void updateNestedValue(BsonNode from, EndpointSide bindWith,
      Object symbol, Connection2 sourceInfo, String sourceDb,
      String sourceCollection, Connection2 targetInfo, String targetDb,
      String targetCollection, ClientView context, boolean asTargetDoc);

  public abstract void updateNodes(List<BsonNode> fromList,
      EndpointSide bindWith, Object symbol, Connection2 sourceInfo,
      String sourceDb, String sourceCollection, Connection2 targetInfo,
      String targetDb, String targetCollection, ClientView context,
      boolean asTargetDoc);

  /**
   * Walks from target along idPath starting at index start, descending into the child named like
   * each path node and creating an empty ObjectValue where it is missing, then adds a fresh copy
   * of replacementNode at the end. Returns false only when a non-object node on the way has no
   * parent, or a parent that is neither ObjectValue nor ArrayValue. Example: target doc, path [a,
   * b], start 0, with doc.a missing: a and a.b are created and the copy lands in doc.a.b.
   */
  protected static boolean insertAtPath(BsonNode target, List idPath, int start, BsonNode replacementNode)
  {
    BsonNode current = target;
    ObjectValue parent;
    int size = idPath.size();

    int index = start;
    while (true) {
      // Applies to target and to every node reached, including the last, so a scalar or array
      // found on the path is swapped in its parent for an empty object of the same name and its
      // old content is lost.
      if (!(current instanceof ObjectValue)) {
        // a node on the path that is not a nested document is replaced by an empty one
        ObjectValue intermediate = new ObjectValue(current.getName());

        BsonNode grandParent = current.getParent();
        if (grandParent == null) {
          return false;
        }
        if (grandParent instanceof ObjectValue) {
          ((ObjectValue)grandParent).replaceChild(current, intermediate);
        } else if (grandParent instanceof ArrayValue) {
          ((ArrayValue)grandParent).replaceElement(current, intermediate);
        } else {
          return false;
        }
        current = intermediate;
      }

      // With start at or beyond the path length the copy is added directly under target, after
      // target was turned into an object if needed.
      if (index >= size) {
        // createValue rebuilds the node from name, type and value, so an array or object
        // replacement arrives empty; its children are not copied.
        BsonNode node = createValue(replacementNode.getName(), replacementNode.getType(), replacementNode.getValue());
        ((ObjectValue)current).addChild(node);
        return true;
      }

      parent = (ObjectValue) current;
      BsonNode idNode = (BsonNode) idPath.get(index);
      // Only the names of the path nodes are used; the path nodes themselves are never inserted.
      current = parent.getChild(idNode.getName());
      if (current == null) {
        current = new ObjectValue(idNode.getName());
        parent.addChild(current);
      }
      ++index;
    }
  }

  /**
   * ARRAY and OBJECT give empty containers and ignore content; every other type gets a plain
   * BsonNode holding content. A null type throws NullPointerException at the enum switch.
   */
  protected static BsonNode createValue(String name, BsonType type, Object content) {
    BsonNode node;
    switch (type) {
      case ARRAY:
        node = new ArrayValue(name);
        break;
      case OBJECT:
        node = new ObjectValue(name);
        break;
      default:
        node = new BsonNode(name, type);
        node.setValue(content);
        break;
    }

    return node;
  }
}

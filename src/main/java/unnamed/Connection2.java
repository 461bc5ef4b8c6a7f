/*
 * Holds the state of one client connection and caches its database and collection names.
 * CollectionNamesLoader loads collection names on background threads. Access to collectionsMap and
 * pendingRequests is guarded by locking collectionsMap. pendingRequests counts requests per
 * database so that older loads give way to newer ones. The server version string is parsed into
 * three numbers for version checks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Connection2 {

  protected ConnectionInfo2 connectionInfo;
  protected Object client;
  protected ConnectionManager2 driver;

  protected List databaseNames = null;
  @SuppressWarnings("rawtypes")
  protected Map collectionsMap;
  @SuppressWarnings("rawtypes")
  protected Map pendingRequests;

  protected boolean connected;

  protected ServerAddress2 server;
  protected String serverVersion = "";

  protected SshSession session;

  protected User options = null;

  @SuppressWarnings("rawtypes")
  public Connection2(ConnectionInfo2 connectionInfo, Object mongoClient, ConnectionManager2 driver) {

    collectionsMap = new LinkedHashMap();
    pendingRequests = new HashMap();

    this.connectionInfo = connectionInfo;
    this.client = mongoClient;
    this.driver = driver;
    this.connected = true;
  }

  @Override
  protected Object clone() {
    // The clone shares the same collectionsMap object. The constructor gives the clone its own
    // empty pendingRequests, so request numbering starts over for it.
    Connection2 clone = new Connection2(connectionInfo, client, driver);
    clone.connected = this.connected;
    clone.server = this.server;
    clone.databaseNames = this.databaseNames;
    clone.session = this.session;
    clone.options = this.options;
    clone.serverVersion = this.serverVersion;
    clone.collectionsMap = this.collectionsMap;

    return clone;
  }

  /**
   * Copies references, so both objects then share the same database list and collection cache.
   * pendingRequests and options keep this object's own values.
   */
  public void copyFrom(Connection2 from) {
    this.connectionInfo = from.connectionInfo;
    this.client = from.client;
    this.driver = from.driver;
    this.databaseNames = from.databaseNames;
    this.collectionsMap = from.collectionsMap;

    this.connected = from.connected;
    this.serverVersion = from.serverVersion;

    this.session = from.session;
    this.server = from.server;
  }

  public ServerAddress2 getServer() {
    return this.server;
  }

  public String describeServer() {
    if (null == this.server) {
      return "[disconnected]";
    } else {
      // In replica set mode, a ReplicaSetMember server gets its role label and detail appended in
      // brackets. Any other server gets " [RS]" appended.
      if (connectionInfo.getConnectionMode().equals(ConnectionType.REPLICA)) {
        if (this.server instanceof ReplicaSetMember) {
          ReplicaSetMember rsm = (ReplicaSetMember) this.server;
          return String.format("%s [%s:%s]", rsm.toString(), rsm.getRole().label,
              rsm.getRole().detail);
        }

        return this.server.toString() + " [RS]";
      } else {
        return this.server.toString();
      }
    }
  }

  public String describe() {
    // The result is the connection name, then, in parentheses, "user@" only when authentication is
    // used, followed by the server description.
    return String.format(
        "%s (%s%s)",
        connectionInfo.getName(),
        connectionInfo.isUseAuthentication() ? connectionInfo.getUserName() + "@"
            : "",
        describeServer());
  }

  public void setServer(ServerAddress2 server) {
    this.server = server;
  }

  public SshSession getSession() {
    return this.session;
  }

  public void setSession(SshSession session) {
    this.session = session;
  }

  public ConnectionInfo2 getConnectionInfo() {
    return connectionInfo;
  }

  public Object getClient() {
    return client;
  }

  @SuppressWarnings("rawtypes")
  public void setDatabaseNames(List databaseNames) {
    this.databaseNames = databaseNames;

    // Replacing the database list also clears every cached collection list, so later lookups
    // report them as not loaded.
    synchronized (collectionsMap) {
      this.collectionsMap.clear();
    }
  }

  public List<String> getDatabaseNames() {
    return databaseNames;
  }

  public void addDatabaseName(String name) {
    databaseNames.add(name);
  }

  public void removeDatabaseName(String name) {
    databaseNames.remove(name);
  }

  @SuppressWarnings("unchecked")
  public List<String> getCollectionNames(String db, boolean includeSystem) {

    synchronized (collectionsMap) {
      Map dbCollectionsMap = (Map) collectionsMap.get(db);
      if (dbCollectionsMap != null) {
        List collectionNames = new ArrayList();
        Iterator it = dbCollectionsMap.keySet().iterator();
        while (it.hasNext()) {
          String collectionName = (String) it.next();
          if (!includeSystem && collectionName.startsWith("system.")) {
            continue;
          }
          collectionNames.add(collectionName);
        }
        return collectionNames;
      }
      return null;
    }
  }

  /**
   * Returns null and starts a background load when nothing is cached. The callback runs once that
   * load finishes, but only if it is still the newest request.
   */
  public List<String> getOrLoadCollectionNames(String db, boolean includeSystem, Function callback) {
    List names = getCollectionNames(db, includeSystem);
    if (names == null) {
      loadCollectionNames(db, callback);
    }
    return names;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public void loadCollectionNames(final String db, final Function callback) {

    // The first call for a database stores 0 and then increments it, so attempts start at 1. The
    // number is taken under the lock, so two concurrent calls never get the same attempt.
    int attempt = 0;
    synchronized (collectionsMap) {
      if (!pendingRequests.containsKey(db)) {
        pendingRequests.put(db, 0);
      }
      attempt = (Integer) pendingRequests.get(db);
      pendingRequests.put(db, ++attempt);
    }

    CollectionNamesLoader worker = new CollectionNamesLoader(this, db, attempt, callback);
    Thread thread = new Thread(worker);
    thread.start();
  }

  @SuppressWarnings("unchecked")
  public List getCachedEntries(String db, String collectionName) {

    synchronized (collectionsMap) {
      Map dbCollectionsMap = (Map) collectionsMap.get(db);
      if (dbCollectionsMap == null) {
        return null;
      }
      List entries = (List) dbCollectionsMap.get(collectionName);
      if (entries != null) {
        return entries;
      }
    }
    return null;
  }

  /**
   * Follows the same cache-or-load pattern as getOrLoadCollectionNames, but for one collection's
   * entries, which are loaded through IndexNamesLoadTask.
   */
  public List getOrLoadEntries(String db, String collectionName, Function callback) {
    List entries = getCachedEntries(db, collectionName);
    if (entries == null) {
      loadEntries(db, collectionName, callback);
    }
    return entries;
  }

  public void loadEntries(final String db, final String collectionName, final Function callback) {
    IndexNamesLoadTask worker = new IndexNamesLoadTask(this, db, collectionName, callback);
    Thread thread = new Thread(worker);
    thread.start();
  }

  public void close() {
    this.connected = false;
  }

  public boolean isConnected() {
    return this.connected;
  }

  public String getServerVersion() {
    return this.serverVersion;
  }

  protected int[] parseServerVersion() {

    // A missing or non-numeric part stays 0 and stops parsing: "3.6.2-rc0" gives {3, 6, 0}, and
    // "4.2" gives {4, 2, 0}.
    int[] ret = new int[] { 0, 0, 0 };
    String[] parts = serverVersion.split("\\.");
    for (int i = 0; i < 3; i++) {
      if (i < parts.length) {
        try {
          ret[i] = Integer.parseInt(parts[i]);
        } catch (NumberFormatException nfe) {
          break;
        }
      } else {
        break;
      }
    }

    return ret;
  }

  /**
   * Compares major, then minor, then build, and equal versions count as "at least". Example: a
   * server at "4.2.1" passes (4, 2, 0) and fails (4, 4, 0).
   */
  public boolean isVersionAtLeast(int major, int minor, int build) {
    int[] ver = parseServerVersion();

    if (ver[0] < major) {
      return false;
    } else if (ver[0] > major) {
      return true;
    } else {
      if (ver[1] < minor) {
        return false;
      } else if (ver[1] > minor) {
        return true;
      } else {
        if (ver[2] < build) {
          return false;
        } else if (ver[2] > build) {
          return true;
        } else {
          return true;
        }
      }
    }
  }

  public void setServerVersion(String version) {
    this.serverVersion = version;
  }

  public User getOptions() {
    return this.options;
  }

  public void setOptions(User options) {
    this.options = options;
  }

  @Override
  public String toString() {
    return "Connection{"
        + "connectionInfo=" + connectionInfo
        + ", client=" + client
        + ", databaseNames=" + databaseNames
        + ", collectionsMap=" + collectionsMap
        + ", isConnected=" + connected
        + '}';
  }
}

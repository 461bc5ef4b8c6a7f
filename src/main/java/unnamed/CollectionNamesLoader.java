/*
 * Background task that lists one database's collections through the connection's driver and stores
 * the names in the connection's shared cache. Each run carries an attempt number. Only a run whose
 * number matches the latest request for that database writes the cache and calls the callback.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.pmw.tinylog.Logger;

class CollectionNamesLoader implements Runnable {

  final String databaseName;
  final int attempt;
  /**
   * Receives the driver's error message, or null after a successful read.
   */
  final Function callback;
  final Connection2 connection;

  CollectionNamesLoader(Connection2 connection, String databaseName, int attempt,
      Function callback) {

    this.connection = connection;
    this.databaseName = databaseName;
    this.attempt = attempt;
    this.callback = callback;

  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void run() {

    String errorMessage = null;
    boolean success = false;

    List collectionNames = new ArrayList();

    // Actually read the list of collections here...

    try {

      // If the read fails, the list stays empty. An empty entry is then still cached, and the
      // callback gets the error message.
      collectionNames = this.connection.driver.listCollections(this.connection, this.databaseName);

    } catch (ConnectionException ce) {
      Logger.debug(this.attempt + ": Couldn't read collection names for " + this.databaseName);
      errorMessage = ce.getMessage();
    }


    // The outcome of the call is stored into the connection, unless a newer request superseded it

    synchronized (connection.collectionsMap) {
      Integer currentAttempt = (Integer) connection.pendingRequests.get(this.databaseName);
      // Example: attempts 1 and 2 are started, so pendingRequests holds 2 and attempt 1 discards
      // its result. A missing entry counts as current.
      if ((currentAttempt != null) && (this.attempt != currentAttempt)) {
        Logger.debug(this.databaseName + " " + attempt + ": collection names have been superseded");
        success = false;
      }
      else {
        Map dbCollectionsMap = new LinkedHashMap();
        Iterator it = collectionNames.iterator();
        while (it.hasNext()) {
          String name = (String) it.next();
          // Each name starts with a null value, and the LinkedHashMap keeps the order the driver
          // returned.
          dbCollectionsMap.put(name, null);
        }
        connection.collectionsMap.put(this.databaseName, dbCollectionsMap);
        success = true;
      }
    }

    if ((callback != null) && success) {
      this.callback.apply(errorMessage);
    }

    Logger.debug(this.attempt + ": Finished reading collection names for " + this.databaseName + "  callback=" + callback);
  }

}

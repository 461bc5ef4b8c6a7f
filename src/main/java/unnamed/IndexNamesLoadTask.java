package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.pmw.tinylog.Logger;

class IndexNamesLoadTask implements Runnable {
	final String database;
	final String collection;
	final Function<String,Void> callback;
	final Connection2 connection;
	
	IndexNamesLoadTask(Connection2 c, String database,final String collection, Function<String,Void> callback) {
		this. connection = c;
		this.database = database;
		this. collection = collection;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		List<String> indexNames = null;
		String error = null;
		try {
			indexNames = connection.driver.queryEntries(connection, database, collection);
		}catch (ConnectionException e) {
			Logger.debug("Couldn't read index names for " + database + "."+collection);
			error = e.getMessage();
			// A failed query still stores an empty list, so the collection's old value is replaced
			// rather than kept.
			indexNames = new ArrayList<String>();
		}
		
		
		// Locking collectionsMap makes the lookup and the put one step with respect to other code
		// that synchronizes on it.
		synchronized(connection.collectionsMap) {
			Map<String, Object> collMap = (Map<String, Object>) connection.collectionsMap.get(database);
			if (collMap == null) {
				Logger.debug("Couldn't find database to update indexes for: " + database + "." + collection);
				// Returning inside the lock skips the callback, so callers are not notified when
				// the database is missing.
				return;
			}

			collMap.put(collection, indexNames);
		}
			
		if(callback != null)
			callback.apply(error);
		Logger.debug("Finished reading index names for " + database + "." + collection);
	}

}

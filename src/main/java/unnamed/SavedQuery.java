package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.UUID;

import org.mapdb.BTreeKeySerializer;
import org.mapdb.BTreeMap;
import org.mapdb.DBMaker;
import org.mapdb.HTreeMap;
import org.mapdb.Serializer;
import org.pmw.tinylog.Logger;

/** 
 * Holds one saved query.  
 * 
 * This maintains two collections: the history queries, that were previously
 * run, and the bookmarked favorites.  Static methods load and save the data.
 */
public class SavedQuery {
	/** In memory cache of the stored queries */
	private static List<SavedQuery> historyList = null;
	/**
	 * Both lists stay null until a get, load or migrate method fills them; the instance add and
	 * remove methods need them loaded.
	 */
	private static List<SavedQuery> bookmarkList = null;

	/** Has the query history been initialized from disk. */
	public static boolean initialized = false;

	/** The schema version for this data */
	private static final String VERSION = "1";
	
	/** Max number of items in the history list */
	private static final int MAX_HISTORY_SIZE = 50;
	
	/**  This keeps track of the underlying object if we deserialized it from the map.  */
	private Map storedMap = null;

	/**
	 * Random per instance; fromMap replaces it only when the stored map has an id.
	 */
	public UUID id = UUID.randomUUID();  
	public String name = "";
	public String database = "";
	public String collection = "";
	public String query = "";
	public String projection = "";
	public String sort = "";
	
	/**
	 * Compares only trimmed query, projection and sort, which must not be null; id, name, database
	 * and collection are ignored.
	 */
	public boolean matches(SavedQuery other) {
		if (other == null) {
			return false;
		}
		return query.trim().equals(other.query.trim()) && projection.trim().equals(other.projection.trim()) 
				&& sort.trim().equals(other.sort.trim());
	}
	
	public boolean hasProjection() {
		String proj = projection.trim();
		if (proj.isEmpty()) {
			return false;
		}
		// Only spaces are removed, so "{ }" counts as empty but "{\n}" does not.
		boolean hasNonEmptyProjection = !proj.replaceAll(" ", "").equals("{}");
		return hasNonEmptyProjection;
	}
	
	public boolean hasSort() {
		String srt = sort.trim();
		if (srt.isEmpty()) {
			return false;
		}
		boolean hasNonEmptySort = !srt.replaceAll(" ", "").equals("{}");
		return hasNonEmptySort;
	}
	
	@Override
	public String toString() {
		if (!name.trim().isEmpty()) {
			return name;
		}
		else {
			return describeQuery();
		}
	}

	/** Get a human-readable description of this query. */
	public String describeQuery() {
		StringBuilder sb = new StringBuilder();
		sb.append("Query: ");
		sb.append(query);
		sb.append(" Projection: ");
		sb.append(projection);
		sb.append(" Sort: ");
		sb.append(sort);
		return sb.toString();
	}
	
	private static Path historyFile() {
		return AppDirectories.resolveRoamingFile(AppDirectories.getCurrentApp(), "query-history.settings");
	}
	
	private static Path bookmarksFile() {
		return AppDirectories.resolveRoamingFile(AppDirectories.getCurrentApp(), "bookmarks.settings");
	}

	/** Convert from a map, which was serialized to disk. */
	private static SavedQuery fromMap(Map storedMap) {
		SavedQuery result = new SavedQuery();
		// Kept so that toMap writes back into the same map, carrying along keys this class does
		// not read.
		result.storedMap = storedMap;
		try {
			 // If there's an ID in there, use it.  Otherwise, leave the generated one in place.
			if (storedMap.containsKey("id")) {
				// A malformed id or a non-string value makes the whole entry null through the
				// catch below.
				result.id = UUID.fromString((String) storedMap.get("id"));
			}
			if (storedMap.containsKey("name")) {
				result.name = (String) storedMap.get("name");
			}
			if (storedMap.containsKey("collection")) {
				result.collection = (String) storedMap.get("collection");
			}
			if (storedMap.containsKey("query")) {
				result.query = (String) storedMap.get("query");
			}
			if (storedMap.containsKey("projection")) {
				result.projection = (String) storedMap.get("projection");
			}
			if (storedMap.containsKey("sort")) {
				result.sort = (String) storedMap.get("sort");
			}
			return result;
		} catch (Exception e) {
			// Non key settings?
			return null;
		}
	}
	
	/** Convert to a map, for storing on disk. */
	private Map toMap() {
		if (storedMap == null) {
			storedMap = new HashMap();
		}
		storedMap.put("version", VERSION);
		storedMap.put("id", id.toString());
		storedMap.put("name", name);
		storedMap.put("collection", collection);
		storedMap.put("query", query);
		storedMap.put("projection", projection);
		storedMap.put("sort", sort);
		return storedMap;
	}
	
	/** Remove an item from the history list. */
	public boolean removeFromHistory() {
		// equals is not overridden, so this removes this exact instance. The result is always
		// true.
		historyList.remove(this);
		return true;
	}
	
	public void addToHistory() {
		// Search from start to end, so that the first (latest) one in the history wins
		for (int i = 0; i < historyList.size(); ++i) {
			if (historyList.get(i).matches(this)) {
				// We already have one, so keep the existing one.
				// But remove it, and then re-add it on top so that the most recent one is at the top of 
				// the list.
				SavedQuery s = historyList.get(i);
				// The existing entry keeps its id and name, and this instance is not added.
				historyList.remove(i);
				historyList.add(0, s);
				return;
			}
		}
		
		// New queries go first, so trimming drops the oldest from the end.
		historyList.add(0, this);
		trimHistory();
	}
	
	private static void trimHistory() {
		// Limit max size
		int count = 0;
		while (historyList.size() > MAX_HISTORY_SIZE) {
			// Index MAX_HISTORY_SIZE is the first entry past the limit; with 50, the 51st is
			// removed until 50 remain.
			historyList.remove(MAX_HISTORY_SIZE);
			
			// Limit to 2x in case we go in a loop
			count++;
			if (count > 2 * MAX_HISTORY_SIZE) {
				break;
			}
		}
	}
	
	
	/** 
	 * Saves history to disk.
	 * 
	 * @return True if successful, otherwise false.
	 * 
	 */
	public static boolean saveHistory() {
		Map outerMap = new LinkedHashMap();
		trimHistory();
		for (int i = 0; i < historyList.size(); ++i) {
			// The LinkedHashMap keeps list order, with keys "0", "1", ... in that order.
			outerMap.put("" + i, historyList.get(i).toMap());
		}
		// Failure is only logged; no dialog is shown.
		boolean result = SettingsFiles.saveSettings(historyFile(), outerMap);
		return result;
	}
	
	public static boolean clearHistory() {
		// Memory is cleared first, so the list is empty even if saving fails.
		historyList.clear();
		return saveHistory();
	}

	/** Retrieve the list of saved queries, and initialize if needed. */
	public static List<SavedQuery> getHistory() {		
		// If we've loaded history before, re-use the existing one.
		if (historyList != null) {
			return historyList;
		}
		
		return loadHistory();
	}

	/** 
	 * Loads the history from disk.  Generally you should use getHistory instead, which
	 * aggregates the prior history with the current query runs.
	 */
	public static List loadHistory() {
		// Replaces the cached list, so lists handed out earlier no longer see later changes.
		historyList = new ArrayList<SavedQuery>();
		
		Map outerMap = (Map) SettingsFiles.loadSettings(historyFile(), null);
		if (outerMap != null) {
			int count = 0;
			try {
				for (Object key : outerMap.keySet()) {
					// fromMap returns null for an unreadable entry, and that entry is skipped.
					SavedQuery bm = SavedQuery.fromMap((Map) outerMap.get(key));
					if (bm != null) {
						historyList.add(bm);
					}
					
					count++;
					// Reads at most 50 entries, the same as MAX_HISTORY_SIZE.
					if (count >= 50) {
						break;
					}
				}
			} catch (Exception e) {
				// Entries read before the failure are kept.
				Logger.error(e, "Could not deserialize history");
			}
		}

		return historyList;
	}

	/** 
	 * Saves bookmarks to disk.
	 * 
	 * @return True if successful, otherwise false.
	 * 
	 */
	public static boolean saveBookmarks() {
		Map outerMap = new LinkedHashMap();
		for (int i = 0; i < bookmarkList.size(); ++i) {
			outerMap.put("" + i, bookmarkList.get(i).toMap());
		}
		boolean result = SettingsFiles.saveSettings(bookmarksFile(), outerMap);
		return result;
	}
	
	public static boolean clearBookmarks() {
		bookmarkList.clear();
		return saveBookmarks();
	}

	/** Remove an item from the saved favorites. */
	public void removeBookmark() {
		bookmarkList.remove(this);
	}

	/** Add this item to the start. */
	public void addBookmark() {
		// No duplicate check, so the same query can be bookmarked twice.
		bookmarkList.add(0, this);
	}
	
	/** Retrieve the list of saved favorite queries, and initialize if needed. */
	public static List<SavedQuery> getBookmarks() {		
		if (bookmarkList != null) {
			return bookmarkList;
		}
		
		return loadBookmarks();
	}

	/** 
	 * Loads the saved favorite list from disk.  Generally you should use getBookmarks instead, 
	 * which re-uses the list already loaded.
	 */
	public static List<SavedQuery> loadBookmarks() {
		bookmarkList = new ArrayList<SavedQuery>();
		
		Map outerMap = (Map) SettingsFiles.loadSettings(bookmarksFile(), null);
		if (outerMap != null) {
			try {
				for (Object key : outerMap.keySet()) {
					SavedQuery bm = SavedQuery.fromMap((Map) outerMap.get(key));
					if (bm != null) {
						bookmarkList.add(bm);
					}
				}
			} catch (Exception e) {
				Logger.error(e, "Could not deserialize bookmarks");
			}
		}

		return bookmarkList;
	}

	/**
	 * Migration code to handle the change from mapdb to xstream serialization.  Basically
	 * we read the old data into memory, write out a new data file, and then delete the mapdb
	 * files.
	 */
	public static void migrateMapDb() {
		// The MapDB store; it is deleted below, so later calls return here.
		Path file = AppDirectories.resolveRoamingFile(AppDirectories.getCurrentApp(), "query-history");
		if (! Files.exists(file)) {
			return;
		}
		
		// Start with empty lists that the migrated entries fill.
		historyList = new ArrayList<SavedQuery>();
		// These replace any loaded lists, so migration has to run before getHistory or
		// getBookmarks.
		bookmarkList = new ArrayList<SavedQuery>();
		
		org.mapdb.DB db = null;
		String HISTORY_LIST_KEY = "history";
		String BOOKMARKS_LIST_KEY = "bookmarks";
		try {
			db = DBMaker.newFileDB(file.toFile()).closeOnJvmShutdown().make();		
			BTreeMap<Integer, String> map = db.createTreeMap(BOOKMARKS_LIST_KEY)
					.keySerializer(BTreeKeySerializer.ZERO_OR_POSITIVE_INT)
					.valueSerializer(Serializer.STRING).makeOrGet();
			NavigableSet<Integer> set = map.navigableKeySet();
			for (int i : set) {
				SavedQuery s = fromMapDb(db, map.get(i));
				if (s != null) {
					bookmarkList.add(s);
				}
			}
			// Bookmarks are saved before history is read, so a later failure leaves them written.
			saveBookmarks();

			map = db.createTreeMap(HISTORY_LIST_KEY).keySerializer(BTreeKeySerializer.ZERO_OR_POSITIVE_INT)
					.valueSerializer(Serializer.STRING).makeOrGet();
			set = map.navigableKeySet();
			for (int i : set) {
				SavedQuery s = fromMapDb(db, map.get(i));
				if (s != null) {
					historyList.add(s);
				}
			}
			saveHistory();
		}
		catch (Throwable e) {
			Logger.error(e, "Failed to migrate mapdb query history");
			Logger.error(e);
		}
		finally {
			if (db != null) {
				try {
					db.close();
				}
				catch (Throwable e) {
					// ignored
				}
			}
		}
		// Deleted even when migration failed, so it is not retried.
		try {
			Files.delete(file);
		}		
		catch (Exception e) {
			Logger.error(e, "Couldn't delete mapdb file");
		}
		try {
			Files.delete(AppDirectories.resolveRoamingFile(AppDirectories.getCurrentApp(), "query-history.p"));
		}		
		catch (Exception e) {
			Logger.error(e, "Couldn't delete mapdb p file");
		}
		try {
			Files.delete(AppDirectories.resolveRoamingFile(AppDirectories.getCurrentApp(), "query-history.t"));
		}		
		catch (Exception e) {
			Logger.error(e, "Couldn't delete mapdb t file");
		}
	}

	/** Convert from MapDB. */
	protected static SavedQuery fromMapDb(org.mapdb.DB db, String string) {
		// string is both the hash map name and the query id; a non-UUID name gives null. A missing
		// query, projection or sort also gives null, while a missing name, database or collection
		// becomes empty.
		try {
			HTreeMap<String,String> obj = db.createHashMap(string).keySerializer(Serializer.STRING).valueSerializer(Serializer.STRING).makeOrGet();
			
			SavedQuery s = new SavedQuery();
			// If there's an error, it's better to not throw an exception, since it'll allow us to 
			// recover as much data as possible.
			try {
				s.id = UUID.fromString(string);
			}
			catch (IllegalArgumentException uuidEx) {
				return null;
			}
			s.name = obj.get("name");
			if (s.name == null) {
				s.name = "";
			}
			s.database = obj.get("database");
			if (s.database == null) {
				s.database = "";
			}
			s.collection = obj.get("collection");
			if (s.collection == null) {
				s.collection = "";
			}
			s.query = obj.get("query");
			if (s.query == null) {
				return null;
			}
			s.projection = obj.get("projection");
			if (s.projection == null) {
				return null;
			}
			s.sort = obj.get("sort");
			if (s.sort == null) {
				return null;
			}
			return s;
		}
		catch (Throwable e) {
			Logger.error("mapdb: Failed to read query " + string);
			Logger.error(e);
			return null;
		}
	}
}

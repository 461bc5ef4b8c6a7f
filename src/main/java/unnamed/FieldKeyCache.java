package unnamed;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

import org.bson.BSONObject;
import org.bson.types.BasicBSONList;
import org.pmw.tinylog.Logger;

/**
 * Cache for field keys extracted from documents stored in MongoDB
 * for a particular collection.
 */
public class FieldKeyCache {
	/**
	 * Document parser for converting lines of JSON into documents
	 */
	private final JsonDocumentParser jsonParser = new JsonDocumentParser();

	/**
	 * Number of example MongoDB records to query
	 */
	private final int queryLimit = 50;

	/**
	 * Set of pending collection keys queries
	 */
	private final Set pendingQueries = new HashSet<>();

	/**
	 * Cache of query or collection keys mapped to the keys for the
	 * result composed of example documents
	 */
	private final Map keyCache = new HashMap<>();

	/**
	 * Key cache lock
	 */
	private final Lock cacheLock = new ReentrantLock();

	/**
	 * Shell connection for executing query used to lookup field keys
	 */
	private final ShellConnection shell;

	/**
	 * Shell status seen at the previous lookup
	 */
	private ShellStatus lastShellStatus;

	/**
	 * Constructor with provided shell connection
	 *
	 * @param shell    Shell connection
	 */
	public FieldKeyCache(final ShellConnection shell) {
		this.shell = shell;
	}

	/**
	 * Lookup field keys and result examples associated with a
	 * query or collection.
	 * <p>
	 * This method returns immediately, but may have no matches or incomplete
	 * matches until previously submitted queries covering the collection
	 * return.
	 * <p>
	 * The documents are obtained by first following any provided query
	 * components and then appending a sort clause to the provided query
	 * that sorts the query by descending _id
	 * followed by a limit clause restricting the number of results to query
	 * so that only most recent query matching documents are in the key cache.
	 *
	 * @param fieldSpecifier    Collection query (or shell command) to determine
	 *                          the unique key for field keys to be retrieved
	 * @return cached field keys, or an empty list while none are available
	 */
	public ImmutableList lookupFieldKeys(final String fieldSpecifier) {
		// Blank or null specifiers return no keys and never send a query.
		if (Strings.nullToEmpty(fieldSpecifier).trim().isEmpty()) {
			return ImmutableList.of();
		}
		final ImmutableList keys;
		final ShellStatus shellStatus = shell.getStatus();
		// No comparison on the first call, since there is no earlier status yet.
		if (lastShellStatus != null) {
			if (!lastShellStatus.equals(shellStatus)) {
				// shell connection has changed so flush the field key cache:
				cacheLock.lock();
				try {
					keyCache.clear();
				} finally {
					cacheLock.unlock();
				}
				Logger.debug("Shell status changed from previous status '" + lastShellStatus + "' "
						+ "to current status '" + shellStatus + "', so flushed field key cache.");
			}
		}
		cacheLock.lock();
		try {
			// A query already in flight yields no keys rather than a second submission.
			if (pendingQueries.contains(fieldSpecifier)) {
				keys = ImmutableList.of();
			} else if (keyCache.containsKey(fieldSpecifier)) {
				keys = (ImmutableList) keyCache.get(fieldSpecifier);
			} else {
				// NOT found in key cache, so submit query:
				pendingQueries.add(fieldSpecifier);
				// submit query for a collection (or a query on a collection)
				// return results as JSON dump of documents:
				shell.registerHandler("db." + fieldSpecifier + ".find()"
						+ ".sort({_id: -1}).limit(" + queryLimit + ")" // last considered record first for most recency bias
						+ ".forEach(function(f) { print(tojson(f, '', true)); })", createResultHandler(fieldSpecifier));
				// Keys for a missed specifier become available only on a later call, after the
				// handler has stored them.
				keys = ImmutableList.of();
			}
		} finally {
			cacheLock.unlock();
		}
		// Stored after the lookup, so the next call compares against this call's status.
		lastShellStatus = shellStatus;
		return keys;
	}

	private Function createResultHandler(final String collection) {
		return new Function<ShellOutput, Object>() {
			@Override
			public Object apply(final ShellOutput result) {
				// A result with a failed status stores nothing.
				if (result.getShellStatus().isStatusOk()) {
					// process result by extracting all possible keys into the key cache:
					final List records = new ArrayList(queryLimit);
					// examine results for keys:
					// assume result in JSON format and figure out all possible keys
					// by processing the JSON string:
					final String[] lines = Strings.nullToEmpty(result.getText()).split("\\n");
					jsonLines: {
						for (final String line : lines) {
							final String json = line.trim();
							if (!json.isEmpty()) {
								try {
									records.add(jsonParser.parse2(json));
								} catch (final Exception e) {
									Logger.debug(e, "Couldn't parse line '" + json + "'.");
									// Parsing stops at the first bad line; records parsed before
									// it are still used.
									break jsonLines;
								}
							}
						}
					}
					if (records.isEmpty()) {
						Logger.debug("Couldn't parse any lines, ignoring. Text was:\n" + result.getText());
						clearPending(collection);
						return null;
					}
					cacheLock.lock();
					try {
						// Storing and clearing the pending mark happen under one lock, so lookups
						// never see a half-done update.
						keyCache.put(collection, extractKeys(records));
						pendingQueries.remove(collection);
					} finally {
						cacheLock.unlock();
					}
				} else {
					clearPending(collection);
				}
				return null;
			}
		};
	}

	private void clearPending(final String collection) {
		cacheLock.lock();
		try {
			pendingQueries.remove(collection);
		} finally {
			cacheLock.unlock();
		}
	}

	/**
	 * Extract keys from the list of example records obtained from a collection or query result
	 *
	 * @param records    Example records obtained from a query or collection
	 * @return keys representing field candidates for the records
	 */
	private ImmutableList extractKeys(final List records) {
		final Set<String> keys = new HashSet<>();
		for (final BSONObject read : (List<BSONObject>) records) {
			final Deque<KeyScanNode> scan = new ArrayDeque<>();
			for (scan.push(new KeyScanNode(this, read, "")); !scan.isEmpty(); ) {
				final KeyScanNode node = scan.pop();
				for (final String valueKey : node.object.keySet()) {
					keys.add(node.prefix + valueKey);
					final Object value = node.object.get(valueKey);
					Logger.debug(valueKey + ": " + (value == null ? null : value.getClass()));
					// Sub-documents are scanned for dotted keys, but arrays are not, so {a: {b:
					// 1}, c: [{d: 1}]} yields "a", "a.b" and "c".
					if (value instanceof BSONObject && !(value instanceof BasicBSONList)) {
						scan.push(new KeyScanNode(this, (BSONObject) value, node.prefix + valueKey + "."));
					}
				}
			}
		}
		final ImmutableList.Builder result = ImmutableList.builder();
		for (final String key : keys) {
			// Every key becomes a completion item of kind "fieldKey".
			result.add(new CompletionItem(key, "fieldKey", ""));
		}
		Logger.debug("Extracted keys:  " + result.build());
		return result.build();
	}
}

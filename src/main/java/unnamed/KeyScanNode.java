package unnamed;

import org.bson.BSONObject;

/**
 * Queryable MongoDB document result.
 */
class KeyScanNode {
	/**
	 * MongoDB document query result
	 */
	public final BSONObject object;

	/**
	 * Name prefix to prepend to key for nested documents (for dot traversal)
	 */
	public final String prefix;

	/**
	 * Constructor for MongoDB document query result
	 *
	 * @param object    MongoDB document or sub-document object
	 * @param prefix    Name prefix to prepend to key for nested (dot-traversal supported) documents
	 */
	public KeyScanNode(FieldKeyCache ref, final BSONObject object, final String prefix) {
		this.owner = ref;
		this.object = object;
		// The prefix is "" for a top-level record and ends with "." for a sub-document.
		this.prefix = prefix;
	}
	final FieldKeyCache owner;
}

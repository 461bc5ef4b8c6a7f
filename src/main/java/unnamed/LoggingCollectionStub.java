/*
 * Logs find and insert calls at debug level, giving the class and value of each non-null argument,
 * and does no database work: find returns a cursor wrapper with no parent, no driver cursor and no
 * engine.
 */
package unnamed;

import org.pmw.tinylog.Logger;

public class LoggingCollectionStub {

	public ScriptCursor find(final Object criteria, final Object projection) {
		Logger.debug("find called"
				+ (criteria == null ? "" : "\n  with criteria " + criteria.getClass() + ": " + criteria)
				+ (projection == null ? "" : "\n  and projection: " + projection.getClass() + ": " + projection)
				+ ".");
		return new ScriptCursor(null, null, null);
	}

	public void insert(final Object document, final Object options) {
		Logger.debug("insert called"
				+ (document == null ? "" : "\n  with document " + document.getClass() + ": " + document)
				+ (options == null ? "" : "\n  and options: " + options.getClass() + ": " + options)
				+ ".");
	}
}

/*
 * Wraps a plain Iterator of aggregation results with the cursor methods script code expects, such
 * as forEach, map, count, next and toArray. It reads the source once, forward only: every method
 * that walks it consumes elements, so after count or toArray nothing remains for later calls.
 * Elements are converted with emitResult before reaching script functions.
 */
package unnamed;

import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngine;

public class ScriptIterator {

	private final Iterator source;
	private final ScriptEngine scriptEngine;
	private final Invocable invocable;

	ScriptIterator(final Iterator source, final ScriptEngine scriptEngine) {
		this.source = source;
		this.scriptEngine = scriptEngine;
		this.invocable = (Invocable) scriptEngine;
	}

	public void forEach(final Object f, final Object... additionalParams) {
		while (source.hasNext()) {
			// Each element is cast to DBObject, so the source has to yield documents.
			final DBObject object = (DBObject) source.next();
			try {
				invocable.invokeFunction("__3T__apply", f, ScriptValueConverter.emitResult(object, "forEach", invocable));
			} catch (final Exception e) {
				throw new IllegalArgumentException("Could not execute method 'forEach'.", e);
			}
		}
	}

	public Boolean hasNext(final Object... additionalParams) {
		return source.hasNext();
	}

	/**
	 * Counts by consuming: with three documents left it returns 3, and hasNext is false
	 * afterwards.
	 */
	public Long count(final Object... additionalParams) {
		long i = 0;
		while (source.hasNext()) {
			++i;
			source.next();
		}
		return i;
	}

	/**
	 * Applies the script function to each remaining element and collects the results.
	 */
	public Object map(final Object f, final Object... additionalParams) {
		final List list = new ArrayList();
		try {
			while (source.hasNext()) {
				final DBObject object = (DBObject) source.next();
				list.add(invocable.invokeFunction("__3T__apply", f, ScriptValueConverter.emitResult(object, "map", invocable)));
			}
			// The collected results go through the engine function __3T__from, whose value is
			// returned.
			return invocable.invokeFunction("__3T__from", list);
		} catch (final Exception e) {
			throw new IllegalArgumentException("Could not execute method 'map'.", e);
		}
	}

	public Object next(final Object... additionalParams) {
		return ScriptValueConverter.emitResult(source.next(), "next", invocable);
	}

	public Integer objsLeftInBatch(final Object... additionalParams) {
		throw new UnsupportedOperationException(
				"The cursor method 'objsLeftInBatch' is currently not supported in the workbench. "
						+ "If you must use this method, please use the " + AppInfo.getAppName() + " shell mode instead.");
	}

	/**
	 * Returns this same instance.
	 */
	public ScriptIterator iterator(final Object... additionalParams) {
		return this;
	}

	public Object toArray(final Object... additionalParams) {
		try {
			final List list = new ArrayList();
			while (this.hasNext()) {
				// Goes through next, so each element is converted before being collected.
				list.add(this.next());
			}
			return invocable.invokeFunction("__3T__from", list);
		} catch (final Exception e) {
			throw new IllegalArgumentException("Could not execute method 'toArray'.", e);
		}
	}
}

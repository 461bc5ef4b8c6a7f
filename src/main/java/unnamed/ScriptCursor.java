/*
 * Wraps a driver DBCursor for script code and records chaining calls such as sort, limit and skip
 * as ShellMethodCall objects. Most chaining methods apply their option to the shared DBCursor,
 * store the call as this wrapper's lastOperation, and return a new wrapper whose parent is this
 * one, so wrappers form a linked chain back to the collection. getOperations walks that chain to
 * rebuild the calls in the order they were made. Reading methods such as next, forEach, map and
 * toArray consume the same DBCursor and pass documents to the script through emitResult.
 */
package unnamed;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.script.Invocable;
import javax.script.ScriptEngine;

/**
 * Script-side wrapper of a DBCursor that records the chain of cursor method calls.
 */
public class ScriptCursor extends ShellCallChain {

	/**
	 * The previous link: the ScriptCollection for a cursor made by find, otherwise the wrapper
	 * whose chaining call created this one.
	 */
	private final ShellCallChain parent;
	/**
	 * Shared by every wrapper in one chain, so an option set through any of them, or a document
	 * read through any of them, affects them all.
	 */
	private final DBCursor cursor;
	private final ScriptEngine scriptEngine;
	private final Invocable invocable;

	/**
	 * last method call on this cursor.
	 */
	private ShellMethodCall lastOperation;

	ScriptCursor(final ShellCallChain parent, final DBCursor cursor, final ScriptEngine scriptEngine) {
		this.parent = parent;
		this.cursor = cursor;
		this.scriptEngine = scriptEngine;
		this.invocable = (Invocable) scriptEngine;
	}

	@Override
	ShellCallChain getNext() {
		return parent;
	}

	@Override
	ShellMethodCall getMethodCall() {
		return lastOperation;
	}

	/**
	 * Builds the calls from oldest to newest by walking parents and prepending each one's recorded
	 * call. For collection.find(q).sort(s).limit(5), the collection holds find, the first cursor
	 * holds sort, the second holds limit and the returned third holds nothing, so the walk from
	 * the third yields [find, sort, limit]. A wrapper keeps only its latest call, and a parent
	 * with no call adds a null entry.
	 */
	public ImmutableList getOperations() {
		final LinkedList methodCalls = new LinkedList();
		if (lastOperation != null) {
			methodCalls.addFirst(lastOperation);
		}
		ShellCallChain operationChain = this;
		while (operationChain.getNext() != null) {
			operationChain = operationChain.getNext();
			methodCalls.addFirst(operationChain.getMethodCall());
		}
		return ImmutableList.copyOf(methodCalls);
	}

	public ScriptCursor addSpecial(final Object name, final Object value) {
		final String nameParameterValue = (String) ScriptValueConverter.convertParameter(name, "name", ImmutableSet.of(String.class), invocable);
		final Object valueParameterValue = ScriptValueConverter.convertParameter(value, "value", ImmutableSet.of(Object.class), invocable);
		cursor.addSpecial(nameParameterValue, valueParameterValue);
		// Recorded as _addSpecial rather than under the Java method name.
		lastOperation = new ShellMethodCall("_addSpecial", nameParameterValue, valueParameterValue);
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	public ScriptCursor addOption(final Object flag) {
		// Any Number is accepted and truncated by intValue, so 2.9 becomes flag 2; batchSize,
		// limit and skip truncate the same way.
		final int flagParameterValue = ((Number) ScriptValueConverter.convertParameter(flag, "flag", ImmutableSet.of(Number.class), invocable)).intValue();
		cursor.addOption(flagParameterValue);
		lastOperation = new ShellMethodCall("addOption", flagParameterValue);
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	public ScriptCursor batchSize(final Object size) {
		final int val = ((Number) ScriptValueConverter.convertParameter(size, "size", ImmutableSet.of(Number.class), invocable)).intValue();
		cursor.batchSize(val);
		lastOperation = new ShellMethodCall("batchSize", val);
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	public Integer countDefault() {
		return count(ScriptValueConverter.PLACEHOLDER);
	}

	/**
	 * The placeholder, as passed by countDefault, gives count(), which leaves skip and limit out;
	 * true gives size(), which applies them; false gives count(). With limit(10) over 50 matches,
	 * count(true) is 10 and count() is 50.
	 */
	public Integer count(final Object applySkipLimit, final Object... additionalParams) {
		if (ScriptValueConverter.PLACEHOLDER.equals(applySkipLimit)) {
			return cursor.count();
		}

		final Boolean applySkipLimitValue = (Boolean) ScriptValueConverter.convertParameter(applySkipLimit, "applySkipLimit", ImmutableSet.of(Boolean.class), invocable);
		return Boolean.TRUE.equals(applySkipLimitValue) ? cursor.size() : cursor.count();
	}

	public Object explainDefault() {
		return explain(ScriptValueConverter.PLACEHOLDER);
	}

	public Object explain(final Object criteria, final Object... additionalParams) {
		return ScriptValueConverter.emitResult(cursor.explain(), "explain", invocable);
	}

	/**
	 * Documents read before the function fails stay consumed; the failure is rethrown as
	 * IllegalArgumentException with the cause kept.
	 */
	public void forEach(final Object f, final Object... additionalParams) {
		while (cursor.hasNext()) {
			final DBObject object = cursor.next();
			try {
				invocable.invokeFunction("__3T__apply", f, ScriptValueConverter.emitResult(object, "forEach", invocable));
			} catch (final Exception e) {
				throw new IllegalArgumentException("Could not execute method 'forEach'.", e);
			}
		}
	}

	public Boolean hasNext(final Object... additionalParams) {
		return cursor.hasNext();
	}

	/**
	 * The index goes to the driver as its key document or as its name, whichever type the argument
	 * converted to.
	 */
	public ScriptCursor hint(final Object index, final Object... additionalParams) {
		final Object indexParameterValue = ScriptValueConverter.convertParameter(index, "index", ImmutableSet.of(DBObject.class, String.class), invocable);
		if (indexParameterValue instanceof DBObject) {
			cursor.hint((DBObject) indexParameterValue);
		} else {
			cursor.hint((String) indexParameterValue);
		}
		lastOperation = new ShellMethodCall("hint", indexParameterValue);
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	public ScriptCursor limit(final Object maxNumDocuments, final Object... additionalParams) {
		final int maxNumDocumentsValue = ((Number) ScriptValueConverter.convertParameter(maxNumDocuments, "maxNumDocuments", ImmutableSet.of(Number.class), invocable)).intValue();
		cursor.limit(maxNumDocumentsValue);
		lastOperation = new ShellMethodCall("limit", maxNumDocumentsValue);
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	/**
	 * Applies the script function to each remaining document and collects the results.
	 */
	public Object map(final Object f, final Object... additionalParams) {
		final List list = new ArrayList();
		try {
			while (cursor.hasNext()) {
				final DBObject object = cursor.next();
				list.add(invocable.invokeFunction("__3T__apply", f, ScriptValueConverter.emitResult(object, "map", invocable)));
			}
			// The collected results go through the engine function __3T__from, and its return
			// value is what the script receives.
			return invocable.invokeFunction("__3T__from", list);
		} catch (final Exception e) {
			throw new IllegalArgumentException("Could not execute method 'map'.", e);
		}
	}

	public ScriptCursor max(final Object indexBounds, final Object... additionalParams) {
		final DBObject indexBoundsParameterValue = (DBObject) ScriptValueConverter.convertParameter(indexBounds, "indexBounds'", ImmutableSet.of(DBObject.class), invocable);
		cursor.max(indexBoundsParameterValue);
		lastOperation = new ShellMethodCall("max", indexBoundsParameterValue);
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	public ScriptCursor maxTime(final Object timeLimit, final Object... additionalParams) {
		final long timeLimitValue = ((Number) ScriptValueConverter.convertParameter(timeLimit, "timeLimit", ImmutableSet.of(Number.class), invocable)).longValue();
		// The script value is taken as milliseconds and recorded as maxTimeMS, the shell's name
		// for this option.
		cursor.maxTime(timeLimitValue, TimeUnit.MILLISECONDS);
		lastOperation = new ShellMethodCall("maxTimeMS", timeLimitValue);
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	public ScriptCursor min(final Object indexBounds, final Object... additionalParams) {
		final DBObject indexBoundsParameterValue = (DBObject) ScriptValueConverter.convertParameter(indexBounds, "indexBounds'", ImmutableSet.of(DBObject.class), invocable);
		cursor.min(indexBoundsParameterValue);
		lastOperation = new ShellMethodCall("min", indexBoundsParameterValue);
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	/**
	 * Reads one document from the shared cursor, which moves every wrapper in the chain forward.
	 */
	public Object next(final Object... additionalParams) {
		return ScriptValueConverter.emitResult(cursor.next(), "next", invocable);
	}

	public Integer objsLeftInBatch(final Object... additionalParams) {
		throw new UnsupportedOperationException(
				"The cursor method 'objsLeftInBatch' is currently not supported in the workbench. "
						+ "If you must use this method, please use the " + AppInfo.getAppName() + " shell mode instead.");
	}

	/**
	 * Returns this same cursor.
	 */
	public ScriptCursor iterator(final Object... additionalParams) {
		// Lets script code iterate the wrapper directly; no new link is added to the chain.
		return this;
	}

	public ScriptCursor readPrefOnly(final Object readPref) {
		return readPref(readPref, ScriptValueConverter.PLACEHOLDER);
	}

	public ScriptCursor readPref(final Object readPref, final Object tags, final Object... additionalParams) {
		// Only recorded: the driver cursor receives no read preference here, and the raw arguments
		// are stored without conversion.
		lastOperation = new ShellMethodCall("readPref", readPref, tags);
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	public ScriptCursor showDiskLoc(final Object... additionalParams) {
		cursor.showDiskLoc();
		lastOperation = new ShellMethodCall("showDiskLoc");
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	public Integer size(final Object... additionalParams) {
		// Unlike count(), size applies skip and limit.
		return cursor.size();
	}

	public ScriptCursor skip(final Object numDocumentsToSkip, final Object... additionalParams) {
		final int numDocumentsToSkipValue = ((Number) ScriptValueConverter.convertParameter(numDocumentsToSkip, "numDocumentsToSkip", ImmutableSet.of(Number.class), invocable)).intValue();
		cursor.skip(numDocumentsToSkipValue);
		lastOperation = new ShellMethodCall("skip", numDocumentsToSkipValue);
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	public ScriptCursor snapshot(final Object... additionalParams) {
		cursor.snapshot();
		lastOperation = new ShellMethodCall("snapshot");
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	public ScriptCursor sort(final Object sort, final Object... additionalParams) {
		final DBObject sortParameterValue = (DBObject) ScriptValueConverter.convertParameter(sort, "sort", ImmutableSet.of(DBObject.class), invocable);
		cursor.sort(sortParameterValue);
		lastOperation = new ShellMethodCall("sort", sortParameterValue);
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	public Object toArray(final Object... additionalParams) {
		// Reads all remaining documents into one list before converting it.
		final List list = cursor.toArray();
		return ScriptValueConverter.emitResult(list, "toArray", invocable);
	}

}

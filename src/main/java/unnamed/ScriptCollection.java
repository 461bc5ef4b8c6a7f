/*
 * Exposes one collection of a MongoDB database to script code. Script arguments become driver
 * objects through ScriptValueConverter.convertParameter, and driver results go back through
 * emitResult. Methods whose arguments may be left out come in pairs: the short form passes
 * ScriptValueConverter.PLACEHOLDER, and the full form tests for that marker to pick the driver
 * overload. As the root of a ShellCallChain, the collection keeps its most recent find call, so a
 * ScriptCursor built on it can report the whole chain back to that find. Queries that return many
 * documents are handed back as ScriptCursor or ScriptIterator wrappers rather than as lists.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.mongodb.AggregationOptions;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.GroupCommand;
import com.mongodb.InsertOptions;
import com.mongodb.MapReduceCommand;
import com.mongodb.MapReduceCommand.OutputType;
import com.mongodb.MapReduceOutput;

import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngine;

import org.bson.types.BasicBSONList;
import org.pmw.tinylog.Logger;

public class ScriptCollection extends ShellCallChain {

	private final String collectionName;
	private final DBCollection collection;
	private final com.mongodb.DB database;
	private final ScriptEngine scriptEngine;
	private final Invocable invocable;

	/**
	 * method calls on the collection.
	 */
	private ShellMethodCall lastOperation;

	public ScriptCollection(final String collectionName, final com.mongodb.DB database, final ScriptEngine scriptEngine) {
		this.collectionName = collectionName;
		this.database = database;
		// Left null when the constructor receives a null database, for example when a database
		// handle was built without a client.
		this.collection = database == null ? null : database.getCollection(collectionName);
		this.scriptEngine = scriptEngine;
		// The cast throws ClassCastException at construction if the engine does not implement
		// Invocable, before any script method can be called.
		this.invocable = (Invocable) scriptEngine;
	}

	@Override
	ShellCallChain getNext() {
		// the collection starts the call chain.
		return null;
	}

	/**
	 * Only find sets this value, so a chain reported from a cursor starts with the latest find on
	 * this collection; it is null before any find.
	 */
	@Override
	ShellMethodCall getMethodCall() {
		return lastOperation;
	}

	/**
	 * Passes the placeholder so the full overload treats the options as omitted.
	 */
	public Object aggregate(final Object pipeline) {
		return aggregate(pipeline, ScriptValueConverter.PLACEHOLDER);
	}

	/**
	 * Accepts two shell forms: one list of stages followed by an optional options document, or
	 * stages given one by one as separate arguments. For example aggregate({$match: q}, {$group:
	 * g}) converts the first argument to a DBObject, so both documents become a two-stage list and
	 * no options are read.
	 */
	public Object aggregate(final Object pipeline, final Object options, final Object... additionalParams) {
		Object pipelineParameterValue =
				ScriptValueConverter.convertParameter(pipeline, "pipeline", ImmutableSet.of(DBObject.class, List.class), invocable);
		DBObject optionsParameterValue = null;

		// Anything that did not convert to a List is taken as the first stage of the spread form.
		if (!(pipelineParameterValue instanceof List)) {
			// simple syntax, no options!
			final BasicBSONList pipelineList = new BasicBSONList();
			pipelineList.add(pipelineParameterValue);
			if (!ScriptValueConverter.PLACEHOLDER.equals(options)) {
				// also, one or more additionalParams may also exist!
				pipelineList.add(ScriptValueConverter.convertParameter(options, "pipeline", ImmutableSet.of(DBObject.class), invocable));
				for (final Object o : additionalParams) {
					pipelineList.add(ScriptValueConverter.convertParameter(o, "pipeline", ImmutableSet.of(DBObject.class), invocable));
				}
			}
			pipelineParameterValue = pipelineList;
		} else {
			// In the list form the second argument is the options document, converted strictly to
			// a DBObject.
			optionsParameterValue = (DBObject) ScriptValueConverter.convertParameter(options, "options", ImmutableSet.of(DBObject.class), invocable);
		}

		final List pipelineList = (List) pipelineParameterValue;

		// The spread form always ends up here, since it never sets optionsParameterValue.
		if (optionsParameterValue == null) {
			// without options, iterate over the plain results:
			return new ScriptIterator(collection.aggregate(pipelineList).results().iterator(), scriptEngine);
		}

		// Only explain, allowDiskUse and cursor.batchSize are read from the options; any other key
		// has no effect.
		final AggregationOptions.Builder builder = AggregationOptions.builder();
		boolean explain = false;

		// explain takes effect only when its value is Boolean true; a missing key or false runs
		// the normal aggregation, and a non-Boolean value makes the cast throw ClassCastException.
		if (optionsParameterValue.containsField("explain")) {
			final Boolean value = (Boolean) optionsParameterValue.get("explain");
			if (Boolean.TRUE.equals(value)) {
				explain = true;
			}
		}
		if (optionsParameterValue.containsField("allowDiskUse")) {
			builder.allowDiskUse((Boolean) optionsParameterValue.get("allowDiskUse"));
		}
		if (optionsParameterValue.containsField("cursor")) {
			// only "batchSize" is read from the cursor options:
			final Object cursor = optionsParameterValue.get("cursor");
			if (cursor instanceof DBObject) {
				final DBObject cursorDBObject = (DBObject) cursor;
				if (cursorDBObject.containsField("batchSize")) {
					// batchSize has to arrive as an Integer for this cast, and a cursor value that
					// is not a DBObject is passed over without error.
					builder.batchSize((Integer) cursorDBObject.get("batchSize"));
				}
			}
		}

		// With explain set, the driver's explain output is converted and returned instead of an
		// iterator over results.
		if (explain) {
			return ScriptValueConverter.emitResult(collection.explainAggregate(pipelineList, builder.build()), "aggregate", invocable);
		} else {
			return new ScriptIterator(collection.aggregate(pipelineList, builder.build()), scriptEngine);
		}
	}

	/**
	 * Goes through findWithCriteria, which also records a find on this collection, then counts
	 * with the cursor's default form that leaves skip and limit out.
	 */
	public Integer count(final Object query, final Object... additionalParams) {
		final ScriptCursor cursor = findWithCriteria(query);
		return cursor.countDefault();
	}

	/**
	 * Always throws; the message sends users to the application's import and export features.
	 */
	public Integer copyTo(final Object target, final Object... additionalParams) {
		throw new UnsupportedOperationException("The collection method 'copyTo' is currently not supported in the workbench. "
				+ AppInfo.getAppName() + " offers flexible copying facilities that maintain type "
				+ "fidelity with the Import and Export features.");
	}

	public void createIndex(final Object keys) {
		createIndexWithOptions(keys, ScriptValueConverter.PLACEHOLDER);
	}

	/**
	 * Creates the index, with options unless the options parameter is the placeholder.
	 */
	public void createIndexWithOptions(final Object keys, final Object options, final Object... additionalParams) {
		final DBObject keysDBObject = (DBObject) ScriptValueConverter.convertParameter(keys, "keys", ImmutableSet.of(DBObject.class), invocable);
		// The placeholder marks omitted options; any other value is converted to a DBObject and
		// passed to the two-argument driver call.
		if (ScriptValueConverter.PLACEHOLDER.equals(options)) {
			collection.createIndex(keysDBObject);
		} else {
			final DBObject OptionsDBObject = (DBObject) ScriptValueConverter.convertParameter(options, "options", ImmutableSet.of(DBObject.class), invocable);
			collection.createIndex(keysDBObject, OptionsDBObject);
		}
	}

	public Long size(final Object... additionalParams) {
		// The "size" field of the collection stats may be any Number; it is widened to a Long.
		return ((Number) collection.getStats().get("size")).longValue();
	}

	public Object distinct(final Object key) {
		return distinctWithQuery(key, ScriptValueConverter.PLACEHOLDER);
	}

	/**
	 * The key has to convert to a String, and the optional query narrows which documents supply
	 * values; both branches convert the driver's list under the name distinct.
	 */
	public Object distinctWithQuery(final Object key, final Object query, final Object... additionalParams) {
		final String keyParameterValue = (String) ScriptValueConverter.convertParameter(key, "field", ImmutableSet.of(String.class), invocable);

		if (ScriptValueConverter.PLACEHOLDER.equals(query)) {
			final List distinct = collection.distinct(keyParameterValue);
			return ScriptValueConverter.emitResult(distinct, "distinct", invocable);
		}

		final DBObject queryParameterValue = (DBObject) ScriptValueConverter.convertParameter(query, "query", ImmutableSet.of(DBObject.class), invocable);
		final List distinct = collection.distinct(keyParameterValue, queryParameterValue);
		return ScriptValueConverter.emitResult(distinct, "distinct", invocable);
	}

	/**
	 * Checks existence first, so dropping an absent collection answers false without calling the
	 * driver's drop; any argument is rejected with IllegalArgumentException.
	 */
	public Boolean drop(final Object... additionalParams) {
		if (additionalParams == null || additionalParams.length <= 0) {
			final boolean exists = collection.getDB().collectionExists(collection.getName());
			if (!exists) {
				return false;
			}
			collection.drop();
			return true;
		}
		throw new IllegalArgumentException("The collection method 'drop' takes no arguments.");
	}

	/**
	 * The index is named either by a String or by its key document, and the driver overload
	 * follows whichever type the argument converted to.
	 */
	public void dropIndex(final Object index, final Object ... additionalParams) {
		final Object indexParameterValue = ScriptValueConverter.convertParameter(index, "index", ImmutableSet.of(String.class, DBObject.class), invocable);
		if (indexParameterValue instanceof String) {
			collection.dropIndex((String) indexParameterValue);
		} else {
			collection.dropIndex((DBObject) indexParameterValue);
		}
	}

	/**
	 * Like drop, this rejects any argument instead of ignoring it.
	 */
	public void dropIndexes(final Object... additionalParams) {
		if (additionalParams == null || additionalParams.length <= 0) {
			collection.dropIndexes();
			return;
		}
		throw new IllegalArgumentException("The collection method 'dropIndexes' takes no arguments.");
	}

	public void ensureIndex(final Object keys) {
		ensureIndexWithOptions(keys, ScriptValueConverter.PLACEHOLDER);
	}

	/**
	 * Behaves exactly like createIndexWithOptions, forwarding all three arguments.
	 */
	public void ensureIndexWithOptions(final Object keys, final Object options, final Object... additionalParams) {
		createIndexWithOptions(keys, options, additionalParams);
	}

	public void explain(final Object ... additionalParams) {
		throw new UnsupportedOperationException("The collection method 'explain' is currently not supported in the workbench. "
				+ "Alternatively, you could use the cursor method 'explain' or use the " + AppInfo.getAppName() + " shell mode instead.");
	}

	public ScriptCursor findAll() {
		return find(ScriptValueConverter.PLACEHOLDER, ScriptValueConverter.PLACEHOLDER);
	}

	public ScriptCursor findWithCriteria(final Object criteria) {
		return find(criteria, ScriptValueConverter.PLACEHOLDER);
	}

	public ScriptCursor find(final Object criteria, final Object projection, final Object... additionalParams) {
		Logger.debug("find called"
				+ (criteria == null ? "" : "\n  with criteria " + criteria.getClass() + ": " + criteria)
				+ (projection == null ? "" : "\n  and projection: " + projection.getClass() + ": " + projection)
				+ ".");

		final boolean criteriaIsPlaceholder = ScriptValueConverter.PLACEHOLDER.equals(criteria);
		DBObject criteriaDBObject = null;

		if (!criteriaIsPlaceholder) {
			criteriaDBObject = (DBObject) ScriptValueConverter.convertParameter(criteria, "criteria", ImmutableSet.of(DBObject.class), invocable);
		}

		final boolean projectionIsPlaceholder = ScriptValueConverter.PLACEHOLDER.equals(projection);
		DBObject projectionDBObject = null;

		if (!projectionIsPlaceholder) {
			projectionDBObject = (DBObject) ScriptValueConverter.convertParameter(projection, "projection", ImmutableSet.of(DBObject.class), invocable);
		}

		// The placeholder checks pick the driver overload: with both omitted it calls find(), with
		// only the projection omitted find(criteria), and otherwise find(criteria, projection),
		// where criteria is null if only the criteria was omitted.
		final DBCursor cursor = criteriaIsPlaceholder && projectionIsPlaceholder ? collection.find()
				: (projectionIsPlaceholder ? collection.find(criteriaDBObject) : collection.find(criteriaDBObject, projectionDBObject));
		// Recorded before the cursor is built so the new cursor's chain starts with this find; a
		// later find on the same collection replaces it.
		lastOperation = new ShellMethodCall("find", criteriaDBObject, projectionDBObject);
		// The cursor gets this collection as its parent, which is how getOperations reaches the
		// find call.
		return new ScriptCursor(this, cursor, scriptEngine);
	}

	/**
	 * Reads the shell's single options document: query, sort, update and fields become null when
	 * absent, and remove, new and upsert default to false; the shell key new feeds the driver's
	 * returnNew argument.
	 */
	public Object findAndModify(final Object options, final Object... additionalParams) {
		final DBObject optionsDBOBject = (DBObject) ScriptValueConverter.convertParameter(options, "options", ImmutableSet.of(DBObject.class), invocable);

		final DBObject query = (DBObject) optionsDBOBject.get("query");
		final DBObject sort = (DBObject) optionsDBOBject.get("sort");

		Boolean remove = false;
		if (optionsDBOBject.containsField("remove")) {
			remove = (Boolean) optionsDBOBject.get("remove");
		}

		final DBObject update = (DBObject) optionsDBOBject.get("update");

		Boolean returnNew = false;
		if (optionsDBOBject.containsField("new")) {
			returnNew = (Boolean) optionsDBOBject.get("new");
		}

		final DBObject fields = (DBObject) optionsDBOBject.get("fields");

		Boolean upsert = false;
		if (optionsDBOBject.containsField("upsert")) {
			upsert = (Boolean) optionsDBOBject.get("upsert");
		}

		return ScriptValueConverter.emitResult(
				collection.findAndModify(query, fields, sort, remove, update, returnNew, upsert), "findAndModify", invocable);
	}

	public Object findOneAll() {
		return findOne(ScriptValueConverter.PLACEHOLDER, ScriptValueConverter.PLACEHOLDER);
	}

	public Object findOneWithCriteria(final Object criteria) {
		return findOne(criteria, ScriptValueConverter.PLACEHOLDER);
	}

	/**
	 * Picks the driver overload the same way find does, but returns one converted document instead
	 * of a cursor and records nothing on the call chain.
	 */
	public Object findOne(final Object criteria, final Object projection, final Object... additionalParams) {
		final boolean criteriaIsPlaceholder = ScriptValueConverter.PLACEHOLDER.equals(criteria);
		DBObject criteriaDBObject = null;

		if (!criteriaIsPlaceholder) {
			criteriaDBObject = (DBObject) ScriptValueConverter.convertParameter(criteria, "criteria", ImmutableSet.of(DBObject.class), invocable);
		}

		final boolean projectionIsPlaceholder = ScriptValueConverter.PLACEHOLDER.equals(projection);
		DBObject projectionDBObject = null;

		if (!projectionIsPlaceholder) {
			projectionDBObject = (DBObject) ScriptValueConverter.convertParameter(projection, "projection", ImmutableSet.of(DBObject.class), invocable);
		}

		return ScriptValueConverter.emitResult(
				criteriaIsPlaceholder && projectionIsPlaceholder ? collection.findOne()
						: (projectionIsPlaceholder ? collection.findOne(criteriaDBObject) : collection.findOne(criteriaDBObject, projectionDBObject)),
				"findOne", invocable);
	}

	// exposed under the shell's name getIndexes, backed by the driver's getIndexInfo.
	public Object getIndexes(final Object... additionalParams) {
		return ScriptValueConverter.emitResult(collection.getIndexInfo(), "getIndexes", invocable);
	}

	/**
	 * Does nothing.
	 */
	public void noOp(final Object... additionalParams) {
	}

	/**
	 * Always returns null.
	 */
	public Object returnNull(final Object... additionalParams) {
		return null;
	}

	/**
	 * Groups by "key", or by the "keyf" function if one is given.
	 */
	public Object group(final Object options, final Object... additionalParams) {
		// options read: key, keyf, reduce, initial, cond, finalize

		final DBObject optionsDBObject = (DBObject) ScriptValueConverter.convertParameter(options, "options", ImmutableSet.of(DBObject.class), invocable);

		// Absent keys read as null; key, initial and cond have to be DBObjects when present, or
		// the cast throws.
		DBObject key = (DBObject) optionsDBObject.get("key");
		Object reduce = optionsDBObject.get("reduce");
		DBObject initial = (DBObject) optionsDBObject.get("initial");
		Object keyf = optionsDBObject.get("keyf");
		DBObject cond = (DBObject) optionsDBObject.get("cond");
		Object finalize = optionsDBObject.get("finalize");

		// reduce and finalize are turned into script text before the branch, so both grouping
		// paths share the same scripts.
		final String reduceScript = ScriptValueConverter.parseFunction(reduce, "reduce", invocable);
		final String finalizeScript = ScriptValueConverter.parseFunction(finalize, "finalize", invocable);

		DBObject retval;
		// A keyf function takes precedence over key. The command carries $keyf and $reduce, and
		// finalize only when it parsed to non-null.
		if (keyf != null) {
			final String keyScript = ScriptValueConverter.parseFunction(keyf, "keyf", invocable);
			retval = collection.group(new GroupCommand(collection, keyScript, cond, initial, reduceScript, finalizeScript));
		} else {
			// Without keyf, the plain key document decides the groups.
			retval = collection.group(key, cond, initial, reduceScript, finalizeScript);
		}
		return ScriptValueConverter.emitResult(retval, "group", invocable);
	}

	public Object insertDocument(final Object document) {
		return insert(document, ScriptValueConverter.PLACEHOLDER);
	}

	/**
	 * Options are converted before the document, and a single DBObject is wrapped in a one-element
	 * list so that both driver calls take the list form.
	 */
	public Object insert(final Object document, final Object options, final Object... additionalParams) {
		final boolean optionsIsPlaceholder = ScriptValueConverter.PLACEHOLDER.equals(options);
		DBObject optionsDBObject = null;

		if (!optionsIsPlaceholder) {
			optionsDBObject = (DBObject) ScriptValueConverter.convertParameter(options, "options", ImmutableSet.of(DBObject.class), invocable);
		}

		final Object documentObject = ScriptValueConverter.convertParameter(document, "document", ImmutableSet.of(DBObject.class, List.class), invocable);
		final List documents = documentObject instanceof List ? (List) documentObject
				: Lists.newArrayList((DBObject) documentObject);

		if (optionsDBObject == null) {
			// Without an options document, the driver's default insert behaviour applies.
			return ScriptValueConverter.emitResult(collection.insert(documents), "insert", invocable);
		}

		// "ordered" is mapped to the negated continueOnError.
		InsertOptions insertOptions = new InsertOptions();
		// For example {ordered: false} sets continueOnError(true), so the driver goes on inserting
		// after a failed document; if ordered is absent, the default InsertOptions are used.
		final Boolean ordered = (Boolean) optionsDBObject.get("ordered");
		if (ordered != null) {
			insertOptions.continueOnError(!ordered);
		}

		return ScriptValueConverter.emitResult(collection.insert(documents, insertOptions), "insert", invocable);
	}

	public Boolean isCapped(final Object... additionalParams) {
		return collection.isCapped();
	}

	/**
	 * Map and reduce accept any value and become script text through parseFunction; without
	 * options the driver call gets no output target and no query, and with options the out value
	 * chooses the output type as traced below.
	 */
	public Object mapReduce(final Object map, final Object reduce, final Object options, final Object... additionalParams) {

		final Object mapParameter = ScriptValueConverter.convertParameter(map, "map", ImmutableSet.of(Object.class), invocable);
		final String mapScript = ScriptValueConverter.parseFunction(mapParameter, "map", invocable);

		final Object reduceParameter = ScriptValueConverter.convertParameter(reduce, "reduce", ImmutableSet.of(Object.class), invocable);
		final String reduceScript = ScriptValueConverter.parseFunction(reduceParameter, "reduce", invocable);

		final boolean placeholderExpected = ScriptValueConverter.PLACEHOLDER.equals(options);
		DBObject optionsDBObject = null;

		if (!placeholderExpected) {
			optionsDBObject = (DBObject) ScriptValueConverter.convertParameter(options, "options", ImmutableSet.of(DBObject.class), invocable);
		}

		MapReduceOutput mapReduceOutput;

		if (optionsDBObject == null) {
			mapReduceOutput = collection.mapReduce(mapScript, reduceScript, null, (DBObject)null);
		} else {
			// Stays null for inline output, which later makes the result carry the output
			// documents themselves.
			String collectionNameString = null;
			final Object out = optionsDBObject.get("out");
			final DBObject query = (DBObject) optionsDBObject.get("query");
			final DBObject sort = (DBObject) optionsDBObject.get("sort");
			final Object finalizeFunction = optionsDBObject.get("finalize");
			final DBObject scope = (DBObject) optionsDBObject.get("scope");
			final Boolean jsMode = (Boolean) optionsDBObject.get("jsMode");
			final Boolean verbose = (Boolean) optionsDBObject.get("verbose");
			final String finalizeScript = ScriptValueConverter.parseFunction(finalizeFunction, "finalize", invocable);

			final MapReduceCommand command;
			// A plain string names the target collection; out: 'totals' replaces the totals
			// collection with the results.
			if (out instanceof String) {
				// collection only, so replace!
				collectionNameString = (String) out;
				command = new MapReduceCommand(collection, mapScript, reduceScript, collectionNameString, OutputType.REPLACE, query);
			} else {
				// more complicated, could also be "inline"!
				final DBObject outDBObject = (DBObject) out;
				OutputType outputType = null;
				// Keys are tested in the order replace, merge, reduce, inline. {inline: 1} sets
				// INLINE and leaves the collection name null; any Number whose intValue is 1
				// qualifies, so 1.0 does too. If no key matches, outputType stays null.
				if (outDBObject.containsField("replace")) {
					outputType = OutputType.REPLACE;
					collectionNameString = (String) outDBObject.get("replace");
				} else if (outDBObject.containsField("merge")) {
					outputType = OutputType.MERGE;
					collectionNameString = (String) outDBObject.get("merge");
				} else if (outDBObject.containsField("reduce")) {
					outputType = OutputType.REDUCE;
					collectionNameString = (String) outDBObject.get("reduce");
				} else if (outDBObject.containsField("inline") && outDBObject.get("inline") instanceof Number
						&& ((Number) outDBObject.get("inline")).intValue() == 1) {
					outputType = OutputType.INLINE;
				}

				command = new MapReduceCommand(collection, mapScript, reduceScript, collectionNameString, outputType, query);
			}
			// sort and finalize are set even when null, whereas scope, jsMode and verbose are only
			// set when given.
			command.setSort(sort);
			command.setFinalize(finalizeScript);
			if (scope != null) {
				// toMap hands the scope document to the command as a plain map.
				command.setScope(scope.toMap());
			}
			if (jsMode != null) {
				command.setJsMode(jsMode);
			}
			if (verbose != null) {
				command.setVerbose(verbose);
			}
			mapReduceOutput = collection.mapReduce(command);
		}
		// The command result is returned, not the output documents themselves. The driver keeps no
		// raw result, so it is put together from the output's parts, as the server sends it.
		final BasicDBObject result = new BasicDBObject("result", mapReduceOutput.getCollectionName())
				.append("timeMillis", mapReduceOutput.getDuration())
				.append("counts", new BasicDBObject("input", mapReduceOutput.getInputCount())
						.append("emit", mapReduceOutput.getEmitCount()).append("output", mapReduceOutput.getOutputCount()))
				.append("ok", 1.0);
		// A null output collection name, as with inline output, means the output documents are
		// copied into a results list; with a named target only the summary fields are returned.
		if (mapReduceOutput.getCollectionName() == null) {
			result.append("results", Lists.newArrayList(mapReduceOutput.results()));
		}
		return ScriptValueConverter.emitResult(result, "mapReduce", invocable);
	}

}

/*
 * Gives script code a handle on one database of a MongoClient: collection converts a name and
 * builds a ScriptCollection sharing this database and engine, while the other two methods return
 * converted driver results.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;
import com.mongodb.MongoClient;

import java.util.Set;

import javax.script.Invocable;
import javax.script.ScriptEngine;

public class ScriptDatabase {

	private final MongoClient client;
	private com.mongodb.DB database;
	private final ScriptEngine scriptEngine;
	private final Invocable invocable;

	public ScriptDatabase(final String databaseName, final MongoClient client, final ScriptEngine scriptEngine) {
		this.client = client;
		this.database = client == null ? null : client.getDB(databaseName);
		this.scriptEngine = scriptEngine;
		this.invocable = (Invocable) scriptEngine;
	}

	public ScriptCollection collection(final Object collectionName) {
		final Object collectionNameParameterValue = ScriptValueConverter.convertParameter(collectionName, "collectionName", ImmutableSet.of(String.class), invocable);
		// Each call builds a new wrapper, so two handles on the same collection do not share find
		// history.
		return new ScriptCollection((String) collectionNameParameterValue, database, scriptEngine);
	}

	public Object collectionNames() {
		final Set names = database.getCollectionNames();
		return ScriptValueConverter.emitResult(names, "getCollectionNames", invocable);
	}

	public Object stats() {
		return ScriptValueConverter.emitResult(database.getStats(), "stats", invocable);
	}

}

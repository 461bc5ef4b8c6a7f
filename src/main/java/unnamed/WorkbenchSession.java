package unnamed;

import com.google.common.base.Charsets;
import com.google.common.io.Resources;

import java.util.UUID;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.pmw.tinylog.Logger;

/**
 * One shell session: its connection, database and collection, plus a Nashorn engine primed by
 * workbench_init.js.
 */
public class WorkbenchSession {
	private final UUID sessionId;
	private Connection2 connection;
	private String database;
	private String collection;
	private final ScriptEngine scriptEngine;

	public WorkbenchSession(UUID sessionId,
	                        Connection2 connection,
	                        String database,
	                        String collection) {
		this.sessionId = sessionId;
		this.connection = connection;
		this.database = database;
		this.collection = collection;

		try {
			// The engine and the client are bound under generated names, and the same names are
			// written into the script, so the two must match.
			String scriptEngineObjectName = JsStrings.withUniqueSuffix("__e");
			Logger.debug("script engine object: " + scriptEngineObjectName);

			String connectionObjectName = JsStrings.withUniqueSuffix("__c");
			Logger.debug("connection object: " + connectionObjectName);
			// replaceAll treats "$" and "\" in a replacement specially, so such characters in
			// these values, the database name included, are not copied literally; a null database
			// throws.
			String workbenchInitJs = Resources.toString(
					Resources.getResource("workbench_init.js"), Charsets.UTF_8)
					.replaceAll("__3T__SHELL_DB_OBJECT_JS_TYPE_NAME__",
							JsStrings.withUniqueSuffix("__3T__SHELL_DB_OBJECT_"))
					.replaceAll("__3T__SHELL_DB_OBJECT_CLASS_NAME__",
							ScriptDatabase.class.getName())
					.replaceAll("__3T__SHELL_COLLECTION_OBJECT_JS_TYPE_NAME__",
							JsStrings.withUniqueSuffix("__3T__SHELL_COLLECTION_OBJECT_"))
					.replaceAll("__3T__SHELL_COLLECTION_OBJECT_CLASS_NAME__",
							ScriptCollection.class.getName())
					.replaceAll("__3T__INITIAL_DATABASE_NAME__",
							database)
					.replaceAll("__3T__SHELL_CONNECTION_OBJECT_NAME__",
							connectionObjectName)
					.replaceAll("__3T__SCRIPT_ENGINE_OBJECT_NAME__",
							scriptEngineObjectName)
					;
			// The whole script, database name included, goes to the debug log.
			Logger.debug("Workbench init script:\n" + workbenchInitJs);

			// Without a Nashorn engine on the runtime this returns null, and the next call fails.
			scriptEngine = new ScriptEngineManager().getEngineByName("nashorn");
			// Bindings go in before eval because the init script refers to these names while it
			// runs.
			scriptEngine.getContext().setAttribute(scriptEngineObjectName,
					this.scriptEngine, ScriptContext.ENGINE_SCOPE);
			scriptEngine.getContext().setAttribute(connectionObjectName,
					this.connection.getClient(), ScriptContext.ENGINE_SCOPE);

			scriptEngine.eval(workbenchInitJs);
		} catch (Throwable t) {
			// Rethrows any failure unchanged, checked ones included; the throw form lets the
			// compiler see scriptEngine as assigned.
			throw sneakyThrow(t);
		}
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public Connection2 getConnection() {
		return connection;
	}

	public String getDatabase() {
		return database;
	}

	public String getCollection() {
		return collection;
	}

	public ScriptEngine getScriptEngine() {
		return scriptEngine;
	}

	@Override
	public String toString() {
		return "WorkbenchSession{" +
				"sessionId=" + sessionId +
				", connection=" + connection +
				", database='" + database + '\'' +
				", collection='" + collection + '\'' +
				", scriptEngine=" + scriptEngine +
				'}';
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast is erased, so the original throwable leaves unchanged and no value is ever
		// returned.
		throw (T) t;
	}
}

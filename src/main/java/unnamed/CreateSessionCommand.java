/*
 * Carries what is needed to open a session: a caller-chosen UUID, a connection, and database and
 * collection names, which CreateSessionHandler passes to the WorkbenchSession constructor. Its
 * result function is the inherited one that ignores its input, so success is silent and only
 * failures reach the error function.
 */
package unnamed;

import java.util.UUID;
import java.util.function.Function;

public class CreateSessionCommand extends NoResultCommand {

    private final UUID sessionId;
    private final Connection2 connection;
    private final String database;
    private final String collection;

    public CreateSessionCommand(final UUID sessionId, final Connection2 connection, final String database,
            final String collection, final Function errorHandler) {
        super(errorHandler);
        this.sessionId = sessionId;
        this.connection = connection;
        this.database = database;
        this.collection = collection;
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

    @Override
    public String toString() {
        return "CreateSessionCommand{" + "sessionId=" + sessionId + ", connection=" + connection + ", database='" + database
                + '\'' + ", collection='" + collection + '\'' + '}';
    }
}

/*
 * Carries the id of a session to close; it has no result, and failures go through the inherited
 * error function.
 */
package unnamed;

import java.util.UUID;
import java.util.function.Function;

public class CloseSessionCommand extends NoResultCommand {

    private final UUID sessionId;

    public CloseSessionCommand(final UUID sessionId, final Function errorHandler) {
        super(errorHandler);
        this.sessionId = sessionId;
    }

    public UUID getSessionId() {
        return sessionId;
    }
}

/*
 * Asks whether command text was supplied. HasCommandTextHandler answers through the result
 * function with a Boolean and does not read the session id.
 */
package unnamed;

import java.util.UUID;
import java.util.function.Function;

public class HasCommandTextCommand extends TwoHandlerCommand {

    private final UUID sessionId;
    private final String commandText;

    public HasCommandTextCommand(final UUID sessionId, final String commandText, final Function onResult,
            final Function onError) {
        super(onResult, onError);
        this.sessionId = sessionId;
        this.commandText = commandText;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public String getCommandText() {
        return commandText;
    }
}

/*
 * Asks for script text to be run in an existing session. Unlike the session commands, it holds its
 * own result function, which ExecuteCommandTextHandler calls with a WorkbenchResult on success.
 * Its error function receives a message string on failure.
 */
package unnamed;

import java.util.UUID;
import java.util.function.Function;

public class ExecuteCommandText implements Command {

    private final UUID sessionId;
    private final String commandText;
    private final Function resultHandler;
    private final Function errorHandler;

    public ExecuteCommandText(final UUID sessionId, final String commandText, final Function resultHandler,
            final Function errorHandler) {
        this.sessionId = sessionId;
        this.commandText = commandText;
        this.resultHandler = resultHandler;
        this.errorHandler = errorHandler;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public String getCommandText() {
        return commandText;
    }

    @Override
    public Function getResultHandler() {
        return resultHandler;
    }

    @Override
    public Function getErrorHandler() {
        return errorHandler;
    }
}

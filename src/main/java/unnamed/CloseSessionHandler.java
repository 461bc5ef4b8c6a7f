/*
 * Handles CloseSessionCommand from the bus by unregistering the session with the command's id from
 * the shared registry. When the id is unknown, or the command is of another type, it passes an
 * error string to the command's error function instead.
 */
package unnamed;

import java.util.UUID;
import java.util.function.Function;

public class CloseSessionHandler implements Function {

    private final SessionRegistry sessionManager;

    public CloseSessionHandler(final SessionRegistry sessionManager) {
        this.sessionManager = sessionManager;
    }

    public Void execute(final Command command) {
        if (command instanceof CloseSessionCommand) {
            final CloseSessionCommand closeCommand = (CloseSessionCommand) command;
            final UUID sessionId = closeCommand.getSessionId();
            // The existence check runs before unregister, so an unknown id ends in an error
            // message and the registry is left untouched.
            if (!this.sessionManager.contains(sessionId)) {
                closeCommand.getErrorHandler().apply("Could not close session. No session found for '" + sessionId + "'.");
                return null;
            }
            this.sessionManager.unregister(sessionId);
        } else {
            command.getErrorHandler().apply(
                    this.getClass().getSimpleName() + " does not support execution of commands of type '" + command.getClass()
                            + "'.");
            return null;
        }

        return null;
    }

    /**
     * The cast runs before execute, so a non-Command argument throws ClassCastException and no
     * error function is called.
     */
    @Override
    public Object apply(final Object command) {
        return execute((Command) command);

    }
}

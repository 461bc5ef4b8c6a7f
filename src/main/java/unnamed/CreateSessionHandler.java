/*
 * Handles CreateSessionCommand by building a WorkbenchSession from the command's fields and
 * registering it in the shared registry. Duplicate ids, exceptions from construction or
 * registration, and commands of other types are reported as strings through the command's error
 * function. The result function is never called.
 */
package unnamed;

import java.util.function.Function;

public class CreateSessionHandler implements Function {

    private final SessionRegistry sessionManager;

    public CreateSessionHandler(final SessionRegistry sessionManager) {
        this.sessionManager = sessionManager;
    }

    public Void execute(final Command command) {
        if (command instanceof CreateSessionCommand) {
            final CreateSessionCommand createCommand = (CreateSessionCommand) command;
            // The id is checked first so that an open session is never replaced; the caller's UUID
            // must not already be in the registry.
            if (this.sessionManager.contains(createCommand.getSessionId())) {
                command.getErrorHandler().apply(
                        "Could not create session with id '" + createCommand.getSessionId()
                                + "': a session with that id is already open.");
                return null;
            }

            try {
                final WorkbenchSession session = new WorkbenchSession(createCommand.getSessionId(), createCommand.getConnection(),
                        createCommand.getDatabase(), createCommand.getCollection());
                this.sessionManager.register(session);
            } catch (Exception e) {
                // Any exception from construction or registration lands here; if the constructor
                // threw, nothing was registered.
                command.getErrorHandler().apply(
                        "Could not create session with id '" + createCommand.getSessionId() + ": " + e.getMessage());
            }
        } else {
            command.getErrorHandler().apply(
                    this.getClass().getSimpleName() + " does not support execution of commands of type '" + command.getClass()
                            + "'.");
            return null;
        }

        return null;
    }

    @Override
    public Object apply(final Object command) {
        return execute((Command) command);

    }
}

/*
 * Installs the four session and command-text handlers on a command bus and hands the one shared
 * session registry to the three handlers that use it.
 */
package unnamed;

public class CommandHandlersRegistrar implements CommandModule {

    private final SessionRegistry sessionManager;

    public CommandHandlersRegistrar(final SessionRegistry sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void registerHandlers(final CommandBus bus) {
        // On a SimpleCommandBus, installing this module twice throws, because each command type
        // may have only one handler there.
        bus.registerHandler(CreateSessionCommand.class, new CreateSessionHandler(sessionManager));
        bus.registerHandler(HasCommandTextCommand.class, new HasCommandTextHandler());
        bus.registerHandler(ExecuteCommandText.class, new ExecuteCommandTextHandler(sessionManager));
        bus.registerHandler(CloseSessionCommand.class, new CloseSessionHandler(sessionManager));
    }

}

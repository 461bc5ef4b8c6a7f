package unnamed;

/**
 * A command module is a collection of installation logic for one or more command handlers.
 * 
 */
public interface CommandModule {

    /**
     * Called once per bus; each command type registered here must be new.
     */
    public void registerHandlers(CommandBus bus);

}

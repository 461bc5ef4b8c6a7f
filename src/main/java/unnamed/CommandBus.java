package unnamed;

import java.util.function.Function;

/**
 * Provides a hook mechanism that can be used to dispatch commands to handlers.
 * 
 */
public interface CommandBus {

    public void installModule(CommandModule module);

    public void registerHandler(Class commandType, Function handler);

    /**
     * Routes the command to the handler registered for its type.
     */
    public void dispatch(Command fetchCommand);
}

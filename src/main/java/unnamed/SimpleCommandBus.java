package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * A naive command bus implementation, that stores installed handlers in a map, and whenever
 * dispatch is called retrieves the appropriate handler. Callback mechanisms are handled entirely by
 * the command subclass and the handlers they are called on.
 * 
 */
public class SimpleCommandBus implements CommandBus {

    private final Map<Class, Function> handlers;

    public SimpleCommandBus() {
        this.handlers = new HashMap();
    }

    @Override
    public void installModule(CommandModule module) {
        module.registerHandlers(this);
    }

    @Override
    public void registerHandler(Class commandType, Function handler) {
        // Only one handler is allowed per type; registering the same type a second time throws.
        if (handlers.containsKey(commandType)) {
            throw new RuntimeException("A handler is already registered for command type '" + commandType + "': "
                    + handlers.get(commandType));
        } else {
            handlers.put(commandType, handler);
        }
    }

    @Override
    public void dispatch(Command command) {
        // Lookup uses the exact runtime class, so a subclass of a registered type finds no
        // handler. The handler's return value is discarded.
        final Class commandType = command.getClass();
        if (handlers.containsKey(commandType)) {
            handlers.get(commandType).apply(command);
        } else {
            command.getErrorHandler().apply("No handler was found for command type '" + commandType + "'.");
        }
    }
}

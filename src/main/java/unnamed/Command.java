package unnamed;

import java.util.function.Function;

/**
 * The SimpleCommandBus can take in commands, and pass them off to whatever execution handler has
 * been registered for that particular command type. Commands must expose result and error
 * functions, which should be called by the execution handler to indicate the outcome of the
 * execution of the command.
 * 
 */
public interface Command {

    /**
     * The handler calls this with the command's outcome value.
     */
    public Function getResultHandler();

    /**
     * The handler calls this with a message describing the failure.
     */
    public Function getErrorHandler();
}

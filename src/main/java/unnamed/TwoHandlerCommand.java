/*
 * Base for commands that report both outcomes: it stores a result function and an error function
 * for handlers to call after executing the command. Neither function is checked for null.
 */
package unnamed;

import java.util.function.Function;

/**
 * Two-function command type.
 * 
 */
public class TwoHandlerCommand implements Command {

    private final Function resultHandler;
    private final Function errorHandler;

    public TwoHandlerCommand(final Function resultHandler, final Function errorHandler) {
        this.resultHandler = resultHandler;
        this.errorHandler = errorHandler;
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

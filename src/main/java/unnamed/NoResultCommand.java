/*
 * Base for commands whose only reported outcome is failure: it stores an error function and
 * returns a result function that ignores its input and returns null.
 */
package unnamed;

import java.util.function.Function;

public class NoResultCommand implements Command {

    private final Function errorHandler;

    public NoResultCommand(final Function errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public Function getResultHandler() {
        return (v) -> null;
    }

    @Override
    public Function getErrorHandler() {
        return errorHandler;
    }
}

/*
 * Answers HasCommandTextCommand with true when its text is non-null and false otherwise, so an
 * empty string counts as present. Commands of other types get an error message instead.
 */
package unnamed;

import java.util.function.Function;

public class HasCommandTextHandler implements Function {

    public Void execute(final Command command) {
        if (command instanceof HasCommandTextCommand) {
            final HasCommandTextCommand hasCommand = (HasCommandTextCommand) command;
            hasCommand.getResultHandler().apply(hasCommand.getCommandText() != null);
        } else {
            command.getErrorHandler().apply(
                    this.getClass().getSimpleName() + " does not support execution of commands of type '" + command.getClass()
                            + "'.");
            return null;
        }
        return null;
    }

    @Override
    public Object apply(final Object o) {
        return execute((Command) o);
    }
}

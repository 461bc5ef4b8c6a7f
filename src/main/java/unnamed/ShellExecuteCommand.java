/*
 * Holds one request to run shell text: a random UUID that identifies it, the command text, whether
 * the text goes straight to the shell, and the callback for results. ShellCommandParser parses
 * getCommandsText and cuts substrings from it by token offsets, so those offsets refer to this
 * stored text.
 */
package unnamed;

import com.google.common.base.Strings;

import java.util.UUID;
import java.util.function.Function;

public class ShellExecuteCommand {
    private final UUID uuid;
    private final String commandsText;
    private final boolean passDirectlyToShell;
    private final Function onResultFunction;

    public ShellExecuteCommand(final String commandsText, final boolean passDirectlyToShell, final Function onResultFunction) {
        this.uuid = UUID.randomUUID();
        // Null becomes an empty string and surrounding whitespace is dropped, so "  db.x.find()\n"
        // is stored as "db.x.find()".
        this.commandsText = Strings.nullToEmpty(commandsText).trim();
        this.passDirectlyToShell = passDirectlyToShell;
        this.onResultFunction = onResultFunction;
    }

    public UUID getId() {
        return uuid;
    }

    public String getCommandsText() {
        return commandsText;
    }

    public boolean isPassDirectlyToShell() {
        return passDirectlyToShell;
    }

    public Function getOnResultFunction() {
        return onResultFunction;
    }

    @Override
    public String toString() {
        return "IntelliShellExecuteCommand{" +
                       "id=" + uuid +
                       ", commandsText='" + commandsText + '\'' +
                       ", passDirectlyToShell=" + passDirectlyToShell +
                       ", onResultFunction=" + onResultFunction +
                       '}';
    }
}

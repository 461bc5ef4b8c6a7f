/*
 * Holds, in final fields, one piece of a command's result: a display title, the command that
 * produced it, whether running it may have changed the connection status, and the ShellOutput it
 * came from. Subclasses fix the title and usually the flag: the text and raw-output parts pass
 * true, and the find part passes false with no output.
 */
package unnamed;

public abstract class OutputPart {
    private final String title;
    private final IntelliShellCommand command;
    private final boolean mayHaveChangedConnectionStatus;
    private final ShellOutput shellOutput;

    public OutputPart(final String title, final IntelliShellCommand command, final boolean mayHaveChangedConnectionStatus, final ShellOutput shellOutput) {
        this.title = title;
        this.command = command;
        this.mayHaveChangedConnectionStatus = mayHaveChangedConnectionStatus;
        this.shellOutput = shellOutput;
    }

    public String getTitle() {
        return title;
    }

    public IntelliShellCommand getCommand() {
        return command;
    }

    public boolean isMayHaveChangedConnectionStatus() {
        return mayHaveChangedConnectionStatus;
    }

    public ShellOutput getShellOutput() {
        return shellOutput;
    }

    @Override
    public String toString() {
        return "IntelliShellOutputPart{" +
                       "title='" + title + '\'' +
                       ", command=" + command +
                       ", mayHaveChangedConnectionStatus=" + mayHaveChangedConnectionStatus +
                       ", shellOutput=" + shellOutput +
                       '}';
    }
}

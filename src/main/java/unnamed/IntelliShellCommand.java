/*
 * Describes one command taken from a shell execute request: its source text, the request it came
 * from, its 1-based position in the sequence, and a flag for whether the connection may be invalid
 * after it. The total count is not a constructor argument; it is set afterwards through
 * setTotalCommands. isLastCommand compares the position with that total.
 */
package unnamed;

public class IntelliShellCommand {

    /**
     * Builds a one-command sequence with source text "<null>", position 1 and total 1, so
     * isLastCommand returns true.
     */
    public static IntelliShellCommand createDefault(ShellExecuteCommand originatingCommand){
        IntelliShellCommand defaultParameters = new IntelliShellCommand("<null>", originatingCommand, 1, false);
        defaultParameters.setTotalCommands(1);
        return defaultParameters;
    }

    private final String source;

    private final ShellExecuteCommand originatingCommand;

    /**
     * The position of this command in a sequence of commands. First command has number one.
     */
    private final int commandNumber;

    /**
     * The total number of commands in the sequence.
     */
    private int totalCommands = -1;

    private final boolean connectionPotentiallyInvalid;

    public IntelliShellCommand(String source, ShellExecuteCommand originatingCommand,
                               int commandNumber, boolean connectionPotentiallyInvalid) {
        this.source = source;
        this.originatingCommand = originatingCommand;
        this.commandNumber = commandNumber;
        this.connectionPotentiallyInvalid = connectionPotentiallyInvalid;
    }

    public String getSource() {
        return source;
    }

    public ShellExecuteCommand getOriginatingCommand() {
        return originatingCommand;
    }

    public int getCommandNumber() {
        return commandNumber;
    }

    public int getTotalCommands() {
        return totalCommands;
    }

    public void setTotalCommands(int totalNumOfCommands) {
        this.totalCommands = totalNumOfCommands;
    }

    public boolean isLastCommand(){
        // True only when the total has been set and equals this position, e.g. command 3 of 3.
        return commandNumber == totalCommands;
    }

    public boolean isConnectionPotentiallyInvalid() {
        return connectionPotentiallyInvalid;
    }

    @Override
    public String toString() {
        return "IntelliShellCommand{" +
                "source='" + source + '\'' +
                ", originatingExecuteCommand=" + originatingCommand +
                ", commandNumber=" + commandNumber +
                ", totalNumberOfCommands=" + totalCommands +
                ", isConnectionPotentiallyInvalid=" + connectionPotentiallyInvalid +
                '}';
    }
}

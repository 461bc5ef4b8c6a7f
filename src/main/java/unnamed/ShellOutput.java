/*
 * Value holder for one piece of shell output: its text, a line count, the shell status and whether
 * the shell process failed to start. All four fields are final.
 */
package unnamed;

public class ShellOutput {
    private final String text;
    /**
     * OutputAccumulator stores -1 here for its running result and a real count only in getOutput.
     */
    private final int lineCount;
    private final ShellStatus shellStatus;
    private final boolean processFailedToStart;

    public ShellOutput( String text, int lineCount) {
        // Without a status, a placeholder ShellStatus is built with statusOk false and every other
        // field null.
        this( text, lineCount, new ShellStatus( false, null, null, null, null, null));
    }

    public ShellOutput( String text, int lineCount, boolean shellProcessFailedToStart) {
        this( text, lineCount, new ShellStatus( false, null, null, null, null, null), shellProcessFailedToStart);
    }

    /**
     * This form always sets processFailedToStart to false.
     */
    public ShellOutput( String text, int lineCount, ShellStatus shellStatus) {
        this.text = text;
        this.lineCount = lineCount;
        this.shellStatus = shellStatus;
        processFailedToStart = false;
    }

    public ShellOutput( String text, int lineCount, ShellStatus shellStatus, boolean processFailedToStart) {
        this.text = text;
        this.lineCount = lineCount;
        this.shellStatus = shellStatus;
        this.processFailedToStart = processFailedToStart;
    }

    public String getText() {
        return text;
    }

    public int getLineCount() {
        return lineCount;
    }

    public ShellStatus getShellStatus() {
        return shellStatus;
    }

    public boolean isProcessFailedToStart() {
        return processFailedToStart;
    }

    @Override
    public String toString() {
        return "ShellOutput{" +
            "text='" + text + '\'' +
            ", lineCount=" + lineCount +
            ", shellStatus=" + shellStatus +
            ", shellProcessFailedToStart=" + processFailedToStart +
            '}';
    }
}

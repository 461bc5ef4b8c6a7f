/*
 * Output part titled "Shell Output" that wraps a ShellOutput as is and always flags a possible
 * connection-status change.
 */
package unnamed;

public class RawShellOutputPart extends OutputPart {
    public RawShellOutputPart(final ShellOutput shellOutput, final IntelliShellCommand command) {
        super("Shell Output", command, true, shellOutput);
    }

    @Override
    public String toString() {
        return "IntelliShellRawShellOutput{" + "} " + super.toString();
    }
}

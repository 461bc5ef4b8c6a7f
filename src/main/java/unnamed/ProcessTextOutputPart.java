/*
 * Output part titled "Text" that holds plain text from a command and always reports a possible
 * connection-status change. Its text is null when ShellOutputSplitter receives output with no
 * text.
 */
package unnamed;

public class ProcessTextOutputPart extends OutputPart {
    private final String processText;

    public ProcessTextOutputPart(final String processText, final IntelliShellCommand command, final ShellOutput shellOutput) {
        super("Text", command, true, shellOutput);
        this.processText = processText;
    }

    public String getProcessText() {
        return processText;
    }

    @Override
    public String toString() {
        return "IntelliShellProcessText{" +
                       "processText='" + processText + '\'' +
                       "} " + super.toString();
    }
}

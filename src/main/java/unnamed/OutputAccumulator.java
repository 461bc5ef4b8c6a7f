/*
 * Folds the ShellOutput chunks handed to apply into one running result, which getOutput returns
 * with a line count. Both methods lock the instance.
 */
package unnamed;

import com.google.common.base.Strings;

import java.util.function.Function;

final class OutputAccumulator implements Function<ShellOutput,Void> {
    private ShellOutput accumulated = new ShellOutput( "", 0);

    @Override
    public synchronized Void apply( ShellOutput shellOutput) {
        // Blank chunks add no text, and other chunks are trimmed and end with '\n'. The status
        // comes from the latest chunk, and a start failure, once seen, stays set.
        accumulated = new ShellOutput(
            Strings.nullToEmpty( shellOutput.getText()).trim().isEmpty() ? accumulated.getText() :
                accumulated.getText() + Strings.nullToEmpty( shellOutput.getText()).trim() + '\n',
            -1, shellOutput.getShellStatus(),
            accumulated.isProcessFailedToStart() || shellOutput.isProcessFailedToStart());
        return null;
    }

    public synchronized ShellOutput getOutput() {
        // The count is the number of newlines plus one, so "a\nb\n" gives 3.
        int lineCount = 1;
        String text = accumulated.getText();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt( i);
            if (c == '\n') {
                lineCount++;
            }
        }
        return new ShellOutput( text, lineCount, accumulated.getShellStatus(), accumulated.isProcessFailedToStart());
    }
}

/*
 * Output part titled "Documents" that keeps a live driver Cursor for later reading. Unlike the
 * text parts, it lets the caller decide whether the command may have changed the connection
 * status.
 */
package unnamed;

import com.mongodb.Cursor;

public class LiveCursorOutputPart extends OutputPart {
    private final Cursor cursor;

    public LiveCursorOutputPart(final Cursor cursor, final IntelliShellCommand command, final boolean mayHaveChangedConnectionStatus, final ShellOutput shellOutput) {
        super("Documents", command, mayHaveChangedConnectionStatus, shellOutput);
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public String toString() {
        return "IntelliShellLiveCursor{" +
                       "cursor=" + cursor +
                       "} " + super.toString();
    }
}

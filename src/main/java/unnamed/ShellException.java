/*
 * Checked exception for shell failures, with the four standard constructor forms for message and
 * cause.
 */
package unnamed;

public class ShellException extends Exception {
    public ShellException() {
    }

    public ShellException( String message) {
        super( message);
    }

    public ShellException( String message, Throwable cause) {
        super( message, cause);
    }

    public ShellException( Throwable cause) {
        super( cause);
    }
}

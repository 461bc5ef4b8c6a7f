/*
 * Shell connection contract that is also a MapProvider: string-keyed running checks and output
 * handlers, status lookup and teardown.
 */
package unnamed;

import java.util.function.Function;

public interface ShellConnection extends MapProvider  {
    boolean isRunning( String s);

    void registerHandler( String s, Function<ShellOutput,Void> function);

    void registerHandlerWithFlag( String s, Function<ShellOutput,Void> function, boolean b);

    ShellStatus getStatus();

    void destroy();
}

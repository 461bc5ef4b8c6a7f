/*
 * Bundles a command string with the callback that receives its ShellOutput, an environment-capture
 * switch and a set of CommandFlag values. Each instance gets its own random UUID as its id when
 * created.
 */
package unnamed;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * Spec for executing commands on the shell.
 */
final class ExecuteCommandsRequest {
    public final String id = UUID.randomUUID().toString();
    public final String commands;
    public final Function<ShellOutput,Void> onOutputReceivedCallback;
    public final boolean captureEnvironment;
    /**
     * The field is final but the EnumSet is not, so flags are added after construction; it starts
     * empty.
     */
    public final Set<CommandFlag> flags = EnumSet.noneOf( CommandFlag.class);

    /**
     * This is the only non-private constructor, so every request built from outside has
     * captureEnvironment set to true.
     */
    ExecuteCommandsRequest(String commands, Function<ShellOutput,Void> onOutputReceivedCallback) {
        this( commands, onOutputReceivedCallback, true);
    }

    private ExecuteCommandsRequest( String commands, Function<ShellOutput,Void> onOutputReceivedCallback,
        boolean captureEnvironment) {
        this.commands = commands;
        this.onOutputReceivedCallback = onOutputReceivedCallback;
        this.captureEnvironment = captureEnvironment;
    }

    @Override
    public String toString() {
        return "ExecuteCommandsRequest{" +
            "id='" + id + '\'' +
            ", commands='" + commands + '\'' +
            ", onOutputReceivedCallback=" + onOutputReceivedCallback +
            ", captureEnvironment=" + captureEnvironment +
            ", flags=" + flags +
            '}';
    }
}

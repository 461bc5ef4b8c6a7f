/*
 * A shell command that also carries the parsed collection method call it came from, and is always
 * built with its connection flagged as not potentially invalid.
 */
package unnamed;

public class IntelliShellAggregateCommand extends IntelliShellCommand {

    private final CollectionMethodCall collectionMethodCall;

    public IntelliShellAggregateCommand(CollectionMethodCall methodCall, String source, ShellExecuteCommand executeCommand,
                                        int commandPosition){
        super(source, executeCommand, commandPosition, false);
        this.collectionMethodCall = methodCall;
    }

    public CollectionMethodCall getCollectionMethodCall() {
        return collectionMethodCall;
    }

    @Override
    public String toString() {
        return "IntelliShellAggregateCommand{" +
                "collectionMethodCall=" + collectionMethodCall +
                "} " + super.toString();
    }
}

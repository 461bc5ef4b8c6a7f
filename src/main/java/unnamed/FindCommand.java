/*
 * Command for a statement recognised as a find call on a db collection, carrying the parsed
 * CollectionMethodCall beside the base command state. The superclass receives false for the flag
 * that other commands fill from containsInvalidCall.
 */
package unnamed;

public class FindCommand extends IntelliShellCommand {
    private final CollectionMethodCall collectionMethodCall;

    public FindCommand(final CollectionMethodCall collectionMethodCall, final String commandText, final ShellExecuteCommand intelliCommand, final int index) {
        super(commandText, intelliCommand, index, false);
        this.collectionMethodCall = collectionMethodCall;
    }

    public CollectionMethodCall getCollectionMethodCall() {
        return collectionMethodCall;
    }

    @Override
    public String toString() {
        return "IntelliShellFindCommand{" +
                       "collectionMethodCall=" + collectionMethodCall +
                       "} " + super.toString();
    }
}

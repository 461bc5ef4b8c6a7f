/*
 * Output part titled "Find" built from a FindCommand, copying its collection name and method
 * chain. It records no connection-status change and holds no ShellOutput, so getShellOutput
 * returns null.
 */
package unnamed;

public class LiveDocumentCollectionOutputPart extends OutputPart {
    private final CollectionMethodCall collectionMethodCall;

    public LiveDocumentCollectionOutputPart(final FindCommand findCommand) {
        super("Find", findCommand, false, null);
        this.collectionMethodCall = findCommand.getCollectionMethodCall();
    }

    public CollectionMethodCall getCollectionMethodCall() {
        return collectionMethodCall;
    }

    @Override
    public String toString() {
        return "IntelliShellLiveDocumentCollection{" +
                       "collectionMethodCall=" + collectionMethodCall +
                       "} " + super.toString();
    }
}

/*
 * After a rename task, moves the collection's open tabs to newName when message is empty, or
 * reports message as a collection error otherwise.
 */
package unnamed;

class CollectionRenameFinish extends TaskCallback {

    final CollectionNode collection;
    final String newName;
    final DatabaseExplorer owner;

    CollectionRenameFinish(DatabaseExplorer owner, CollectionNode collection, String newName)
    {
        this.owner = owner;
        this.collection = collection;
        this.newName = newName;
    }

    @Override
    public void run()
    {
        if ( this.message.isEmpty() ) {
            owner.view.renameCollectionTabs(collection, newName);
        } else {
            owner.view.showCollectionError(this.message);
        }
    }
}

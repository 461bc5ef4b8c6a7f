/*
 * Finishes collection creation. When message is empty it adds the new name under the database node
 * in the view; otherwise it shows message as a collection error.
 */
package unnamed;

class CollectionCreateFinish extends TaskCallback {

    final DatabaseNode database;
    final String collectionName;
    final DatabaseExplorer owner;

    CollectionCreateFinish(DatabaseExplorer owner, DatabaseNode database, String collectionName) {
        this.owner = owner;
        this.database = database;
        this.collectionName = collectionName;
    }

    @Override
    public void run()
    {
        if ( message.isEmpty() ) {
            owner.view.addCollection(database, collectionName);
        } else {
            owner.view.showCollectionError(message);
        }
    }
}

/*
 * Finishes database creation. When message is empty it adds databaseName under the server node in
 * the view; otherwise it reports message through showAddDatabaseError.
 */
package unnamed;

class DatabaseCreateFinish extends TaskCallback {

    final ServerNode server;
    final String databaseName;
    final DatabaseExplorer owner;

    DatabaseCreateFinish(DatabaseExplorer owner, ServerNode server, String databaseName) {
        this.owner = owner;
        this.server = server;
        this.databaseName = databaseName;
    }

    @Override
    public void run()
    {
        if ( message.isEmpty() ) {
            owner.view.addDatabase(server, databaseName);
        } else {
            owner.view.showAddDatabaseError(message);
        }
    }
}

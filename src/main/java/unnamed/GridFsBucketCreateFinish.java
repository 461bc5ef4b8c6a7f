/*
 * Finishes bucket creation. An empty message adds the bucket under the database node in the view;
 * otherwise message is shown in an error dialog titled Add GridFS Bucket, the same title
 * createGridFsBucket uses for its own checks.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;

class GridFsBucketCreateFinish extends TaskCallback {

    final DatabaseNode database;
    final String bucketName;
    final DatabaseExplorer owner;

    GridFsBucketCreateFinish(DatabaseExplorer owner, DatabaseNode database, String bucketName) {
        this.owner = owner;
        this.database = database;
        this.bucketName = bucketName;
    }

    @Override
    public void run() {
        if ( this.message.isEmpty() ) {
            owner.view.addGridFsBucket(database, bucketName);
        } else {
            MessageDialog.openError(
                    owner.view.getShell(),
                    "Add GridFS Bucket",
                    this.message);
        }
    }

}

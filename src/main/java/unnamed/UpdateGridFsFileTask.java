/*
 * Replaces the metadata of one GridFS file, found by its id in the given database and bucket, and
 * then reports the result on the UI thread. run folds every outcome into one error string, which
 * is empty on success. display.asyncExec then untracks the view and, if the view still exists,
 * either shows the error or marks the entry unmodified with the new metadata node.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

class UpdateGridFsFileTask implements Runnable {
    final Connection2 connection;
    final String dbName;
    final String bucketName;
    final FileEntry file;
    final BasicDBObject metadata;
    final Display display;
    final FileListView view;
    final DocumentNode refreshCallback;
    final GridFsOperations owner;

    UpdateGridFsFileTask(GridFsOperations owner, Connection2 connection, String dbName, String bucketName, FileEntry file, BasicDBObject metadata, Display display, FileListView view, DocumentNode refreshCallback) {
        this.owner = owner;
        this.connection = connection;
        this.dbName = dbName;
        this.bucketName = bucketName;
        this.file = file;
        this.metadata = metadata;
        this.display = display;
        this.view = view;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void run() {
        // Stays empty on success; both the not-found case and any exception replace it with text.
        String error = "";
        try {
            final com.mongodb.DB db = ((MongoClient) connection.getClient()).getDB(dbName);
            final GridFS gfsPhoto = new GridFS(db, bucketName);
            final GridFSDBFile update = gfsPhoto.findOne(new BasicDBObject("_id", file.getId()));
            // findOne returns null when no file has this id, for example after the file was
            // deleted since the view was loaded.
            if (update == null) {
                error = "Could not find " + file.getName() + " in GridFS.\nPlease refresh your view.";
            } else {
                update.setMetaData(metadata);
                update.save();
            }
        }
        catch (Exception e) {
            error = owner.errorMessage(e);
        }
        // Copied into a final local variable so the lambda can capture it.
        final String errorText = error;

        // Widgets must be used on the display thread, so the result is handed to asyncExec instead
        // of updating the view here.
        display.asyncExec(() -> {
            // Untracks even when the view has since been disposed.
            owner.untrack(view);
            if (view.isDisposed()) {
                return;
            }

            if (!errorText.isEmpty()) {
                MessageDialog.openError(view.getShell(), "Update file", errorText);
            } else {
                // Only after a successful save is the entry marked unmodified and linked to the
                // refreshed metadata node.
                file.setModified(false);
                file.setMetadataNode(refreshCallback);
                view.showEmpty();
            }
            view.clearFiles();
        });
    }
}

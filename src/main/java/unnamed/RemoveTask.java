/*
 * Background worker that deletes the given GridFS files by id one at a time, records each removed
 * FileEntry in the shared deletedFiles list and updates progress. An interrupt stops the loop
 * before the next file, and the result goes to RemoveDoneTask on the UI thread.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.gridfs.GridFS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;

class RemoveTask implements Runnable {

	final List files;
    final Connection2 connection;
    final String databaseName;
    final String bucketName;
    /**
     * Filled here and read by RemoveDoneTask. Each entry is added only after its remove call
     * returns, so after an error or cancel it lists just the files deleted so far.
     */
    final ArrayList deletedFiles;
    final FileListView view;
    final Display display;
    final GridFsOperations owner;

    RemoveTask(GridFsOperations owner,List files, Connection2 connection, String databaseName, String bucketName,
            ArrayList deletedFiles, FileListView view, Display display) {
        this.owner=owner;
    	this.files = files;
        this.connection = connection;
        this.databaseName = databaseName;
        this.bucketName = bucketName;
        this.deletedFiles = deletedFiles;
        this.view = view;
        this.display = display;
    }

    @Override
    public void run() {
        String error = "";
        boolean cancel = false;
        int total = files.size();
        int loaded = 0;
        try {
            DB db = ((MongoClient) connection.getClient()).getDB(databaseName);
            GridFS gridfs = new GridFS(db, bucketName);
            for (final Iterator it = files.iterator(); it.hasNext();) {
                if (Thread.currentThread().isInterrupted()) {
                    cancel = true;
                    break;
                }
                FileEntry fe = (FileEntry) it.next();
                // Removal is by _id, so other files with the same name stay.
                gridfs.remove(new BasicDBObject("_id", fe.getId()));
                deletedFiles.add(fe);
                ++loaded;
                if (total > 0) {
                    // e.g. 1 of 3 removed gives (int) 33.33 = 33 percent.
                    view.setPage((int) (((double) loaded) / ((double) total) * 100d));
                }
            }
        } catch (Exception e) {
            error = owner.errorMessage(e);
        }
        if (cancel) {
            error = "Operation was canceled.";
        }
        final String message = error;
        display.asyncExec(new RemoveDoneTask(this, message));
    }
}

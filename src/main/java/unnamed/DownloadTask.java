/*
 * Background worker that copies a prepared list of GridFS files to local disk one at a time and
 * updates the view's progress as it goes. Each list element pairs a FileEntry with its target
 * File. Entries whose id is no longer in the bucket are skipped and not counted. However the loop
 * ends (normally, by interrupt or by exception), the outcome goes to DownloadDoneTask on the UI
 * thread via asyncExec.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.widgets.Display;

class DownloadTask implements Runnable {

	/**
	 * Tuples of (FileEntry, destination File), already filtered by the overwrite prompts in
	 * GridFsOperations.downloadFiles.
	 */
	final ArrayList files;
    final Connection2 connection;
    final String databaseName;
    final String bucketName;
    final FileListView view;
    final Display display;
    final String path;
    final GridFsOperations owner;

    DownloadTask(GridFsOperations owner,ArrayList list, Connection2 connection, String databaseName, String bucketName,
            FileListView view, Display display, String path) {
    	this.owner=owner;
        this.files = list;
        this.connection = connection;
        this.databaseName = databaseName;
        this.bucketName = bucketName;
        this.view = view;
        this.display = display;
        this.path = path;
    }

    @Override
    @SuppressWarnings("rawtypes")
	public void run() {
        String error = "";
        boolean cancel = false;
        int count = 0;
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
                Tuple pair = (Tuple) it.next();
                FileEntry fe = (FileEntry) pair.first;
                GridFSDBFile gfs = gridfs.findOne(new BasicDBObject("_id", fe
                        .getId()));
                if (gfs != null) {
                    gfs.writeTo((File) pair.second);
                    ++count;
                }
                ++loaded;
                // Progress is processed over total as a percentage, e.g. 3 of 4 gives (int) 75.0 =
                // 75.
                if (total > 0) {
                    view.setPage((int) (((double) loaded) / ((double) total) * 100d));
                }
            }
        } catch (Exception e) {
            error = owner.errorMessage(e);
        }
        // A cancel replaces any error message set earlier.
        if (cancel) {
            error = "Operation was canceled.";
        }
        final String message = error;
        display.asyncExec(new DownloadDoneTask(this, message, count));
    }
}

/*
 * Background worker that uploads local files into a GridFS bucket one at a time. Each file is
 * named by its absolute path or bare file name, same-named stored files are optionally deleted
 * first, and the content type is guessed from the name. Each saved input file is added to the
 * shared newFiles list, which UploadDoneTask reads on the UI thread after the loop ends.
 */
package unnamed;

import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSInputFile;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;

class UploadTask implements Runnable {

	final List files;
    final Connection2 connection;
    final String dbName;
    final String bucketName;
    final boolean keepFilenames;
    final boolean overwrite;
    /**
     * Shared with UploadDoneTask; entries are added only after save returns.
     */
    final ArrayList newFiles;
    final FileListView view;
    final Display display;
    final GridFsOperations owner;

    UploadTask(GridFsOperations owner,List files, Connection2 connection, String dbName, String bucketName,
            boolean keepFilenames, boolean overwrite, ArrayList newFiles,
            FileListView view, Display display) {
        this.owner = owner;
    	this.files = files;
        this.connection = connection;
        this.dbName = dbName;
        this.bucketName = bucketName;
        this.keepFilenames = keepFilenames;
        this.overwrite = overwrite;
        this.newFiles = newFiles;
        this.view = view;
        this.display = display;
    }

    @Override
    public void run() {
        String error = "";
        boolean cancel = false;
        int total = files.size();
        int uploaded = 0;
        try {
            DB db = ((MongoClient) connection.getClient()).getDB(dbName);
            GridFS gridfs = new GridFS(db, bucketName);
            for (final Iterator it = files.iterator(); it.hasNext();) {
                if (Thread.currentThread().isInterrupted()) {
                    cancel = true;
                    break;
                }
                File file = (File) it.next();
                String filename = null;
                // e.g. /tmp/a.txt is stored under that full path with keepFilenames, otherwise as
                // a.txt.
                if (keepFilenames) {
                    filename = file.getAbsolutePath();
                } else {
                    filename = file.getName();
                }
                if (overwrite) {
                    // Removes every stored file with this name before saving, so repeated uploads
                    // don't pile up copies under one name.
                    gridfs.remove(filename);
                }
                String contentType = URLConnection
                        .guessContentTypeFromName(file.getName());
                // The input file reads from the local file; setFilename then replaces the name it
                // took from the File.
                GridFSInputFile inputFile = gridfs.createFile(file);
                inputFile.setFilename(filename);
                inputFile.setContentType(contentType);
                inputFile.save();
                newFiles.add(inputFile);
                ++uploaded;
                if (total > 0) {
                    view.setPage((int) (((double) uploaded) / ((double) total) * 100d));
                }
            }
        } catch (Exception e) {
            error = owner.errorMessage(e);
        }
        if (cancel) {
            error = "Operation was canceled.";
        }
        final String message = error;
        display.asyncExec(new UploadDoneTask(this, message));
    }
}

/*
 * Background worker that copies one GridFS file to a new temporary file and has the desktop open
 * it with its associated program, then reports through OpenFileDoneTask on the UI thread.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;

import java.io.File;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;

class OpenFileTask implements Runnable {

	final Connection2 connection;
    final String databaseName;
    final String bucketName;
    final FileEntry file;
    /**
     * The file's base name and extension, as split by GridFsOperations.
     */
    final String prefix;
    final String suffix;
    final Display display;
    final FileListView view;
    final GridFsOperations owner;

    OpenFileTask(GridFsOperations owner,Connection2 connection, String dbName, String bucketName,
            FileEntry file, String prefix, String suffix, Display display,
            FileListView view) {
    	this.owner=owner;
        this.connection = connection;
        this.databaseName = dbName;
        this.bucketName = bucketName;
        this.file = file;
        this.prefix = prefix;
        this.suffix = suffix;
        this.display = display;
        this.view = view;
    }

    @Override
    public void run() {
        String error = "";
        boolean cancel = false;
        try {
            DB db = ((MongoClient) connection.getClient()).getDB(databaseName);
            GridFS gridfs = new GridFS(db, bucketName);
            GridFSDBFile gfile = gridfs.findOne(new BasicDBObject("_id", file
                    .getId()));
            if (gfile == null) {
                error = "Could not find " + file.getName();
            } else {
                // createTempFile puts a unique part between prefix and suffix, so the extension
                // stays last; the fixed filetool_ prefix keeps the prefix at the required three or
                // more characters, even for an empty name.
                File tmpFile = File.createTempFile("filetool_" + prefix,
                        suffix);
                gfile.writeTo(tmpFile);
                // The interrupt is checked only after the full copy, so a cancel during writing
                // still writes the file but does not launch it.
                if (Thread.currentThread().isInterrupted()) {
                    cancel = true;
                } else {
                    Program.launch(tmpFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            error = owner.errorMessage(e);
        }
        if (cancel) {
            error = "Operation was canceled.";
        }
        final String message = error;
        display.asyncExec(new OpenFileDoneTask(this, message));
    }
}

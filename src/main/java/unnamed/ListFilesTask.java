/*
 * Background worker that runs a GridFS file-list query with an optional filter, sort and paging
 * window. It turns each result into a FileEntry and reports progress. The resolved window and
 * counts go into a FileListQuery, which ListFilesDoneTask receives on the UI thread along with any
 * error or cancel message.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;

class ListFilesTask implements Runnable {

    /**
     * Index of the first file to return; -1 asks for the last page.
     */
    final int startIndex;
    final Connection2 connection;
    final String databaseName;
    final String bucketName;
    final GridFsFileField sortField;
    final int sortOrder;
    final BasicDBObject query;
    /**
     * Zero or less means no paging, so every match from startIndex onward is returned.
     */
    final int limit;
    final FileListView view;
    final Display display;
    final GridFsOperations owner;

    ListFilesTask(GridFsOperations owner,int from, Connection2 connection, String dbName, String bucketName,
            GridFsFileField sortField, int sortOrder, BasicDBObject query, int limit,
            FileListView view, Display display) {
    	this.owner=owner;
        this.startIndex = from;
        this.connection = connection;
        this.databaseName = dbName;
        this.bucketName = bucketName;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.query = query;
        this.limit = limit;
        this.view = view;
        this.display = display;
    }

    @Override
    public void run() {
        String error = "";
        boolean canceled = false;
        DBCursor cursor = null;
        List files = new ArrayList();
        int total = 0;
        int loaded = 0;
        int from=startIndex;
        try {
            DB db = ((MongoClient) connection.getClient()).getDB(databaseName);
            GridFS gridfs = new GridFS(db, bucketName);
            BasicDBObject orderBy;
            if (sortField == null) {
                orderBy = null;
            } else {
                // Builds {field: sortOrder}; Mongo reads 1 as ascending and -1 as descending.
                orderBy = new BasicDBObject(sortField.toString(), sortOrder);
            }
            cursor = gridfs.getFileList(query, orderBy);
            // -1 means: show the last page
            if (from==-1) {
            	// e.g. 53 matches with limit 20 gives from 33, the last 20 files; with fewer
            	// matches than limit it clamps to 0.
            	from=Math.max(cursor.count()-limit, 0);
            }
            // total only drives the progress bar. Without paging it is the remaining match count;
            // with paging it is the page size, e.g. 20, even when fewer rows remain.
            if (limit <= 0) {
                total = cursor.count()-from;
            } else {
                cursor = cursor.skip(from).limit(limit);
                total = limit;
            }
            while (cursor.hasNext()) {
                if (Thread.currentThread().isInterrupted()) {
                    canceled = true;
                    break;
                }
                DBObject dbo = cursor.next();
                // Only GridFSDBFile results are converted; anything else is skipped and not
                // counted.
                if (dbo instanceof GridFSDBFile) {
                    GridFSDBFile file = (GridFSDBFile) dbo;
                    FileEntry fileEntry = new FileEntry(file.getId(),
                            file.getFilename());
                    fileEntry.setSize(file.getLength());
                    fileEntry.setUploadDate(file.getUploadDate());
                    fileEntry.setMd5(file.getMD5());
                    fileEntry.setType(file.getContentType());
                    try {
                        fileEntry.setMetaData(BsonValueConverter
                                .parseDocument(file.getMetaData(), ""));
                    } catch (Exception e) {
                        fileEntry.setMetaDataInvalid(true);
                        fileEntry.setMetaDataError("Invalid meta data value/type: "
                                + e.getMessage());
                    }
                    files.add(fileEntry);
                    ++loaded;
                    if (total > 0) {
                        view.setPage((int) (((double) loaded) / ((double) total) * 100d));
                    }
                }
            }
        } catch (Exception e) {
            error = owner.errorMessage(e);
        } finally {
            // The cursor is closed on every path, and an error while closing is ignored so it
            // cannot replace the query's result.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        if (canceled) {
            error = "Operation was canceled.";
        }
        final String message=error;
        FileListQuery result = new FileListQuery();
        result.files = files;
        // Reports the resolved from, not -1, so the view knows which page it received.
        result.from = from;
        result.limit = limit;
        result.total = total;
        display.asyncExec(new ListFilesDoneTask(this, message, result));
    }
}

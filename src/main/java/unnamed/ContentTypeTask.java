/*
 * Changes the content type of one GridFS file: it opens the bucket on the connection's client,
 * finds the file by the entry's _id, sets contentType and saves it. The outcome is always handed
 * to ContentTypeApplier through display.asyncExec as a message string, which is empty on success.
 * As a result, widgets are touched only on the display thread.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;

import org.eclipse.swt.widgets.Display;

class ContentTypeTask implements
		Runnable {
	final Connection2 connectionSource;
	final String dbName;
	final String bucketName;
	final FileEntry fileItem;
	final String contentType;
	final Display display;
	final FileListView panel;
	final GridFsOperations presenter;

	@Override
	public void run() {
		String errorMessage = "";
		try {
			final MongoClient client = (MongoClient) this.connectionSource
					.getClient();
			final DB db = client.getDB(this.dbName);
			final GridFS fs = new GridFS(db,
					this.bucketName);
			final GridFSDBFile file = fs
					.findOne(new BasicDBObject(
							"_id", this.fileItem.getId()));
			// A null result means no file with that _id is currently in the bucket.
			if (file == null) {
				errorMessage = "Could not find "
						+ this.fileItem.getName()
						+ " in GridFS.\n"
						+ "Please refresh your view.";
			} else {
				file.put("contentType", this.contentType);
				file.save();
			}
		} catch (Exception ex) {
			// Any Exception becomes a message, so run never throws one and the applier is still
			// posted.
			errorMessage = presenter.errorMessage(ex);
		}
		this.display
				.asyncExec(new ContentTypeApplier(
						this, errorMessage));
	}

	ContentTypeTask(
			final GridFsOperations gridFsOperations,
			final Connection2 connectionSource,
			final String dbName,
			final String bucketName,
			final FileEntry fileItem,
			final String contentType,
			final Display display,
			final FileListView panel) {
		this.presenter = gridFsOperations;
		this.connectionSource = connectionSource;
		this.dbName = dbName;
		this.bucketName = bucketName;
		this.fileItem = fileItem;
		this.contentType = contentType;
		this.display = display;
		this.panel = panel;
	}
}

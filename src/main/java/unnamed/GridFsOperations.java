/*
 * Starts GridFS actions for a file list view. Each public operation checks its input on the
 * calling thread, builds a filter or task, starts a new Thread and records it against the view.
 * Workers report back through a done task posted to the view's Display, and that task calls
 * untrack. cancel removes the entry and interrupts the thread, and workers check the interrupt
 * flag between items.
 */
package unnamed;

import com.google.common.base.Strings;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.MongoException;
import com.mongodb.MongoInterruptedException;
import com.mongodb.MongoSocketException;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.bson.types.ObjectId;
import org.eclipse.swt.widgets.Display;
import org.joda.time.DateTime;
import org.pmw.tinylog.Logger;

public class GridFsOperations {

	/**
	 * One thread per view; a second put for the same view replaces the earlier record.
	 */
	private HashMap runningThreads = new HashMap();
	private JsonDocumentParser queryParser = new JsonDocumentParser();

	public void track(FileListView view, Thread thread) {
		runningThreads.put(view, thread);
	}

	/**
	 * A missing entry, for example after cancel already removed it, is only logged.
	 */
	public void untrack(FileListView view) {
		Thread thread = (Thread) runningThreads.remove(view);
		if (thread == null)
			Logger.debug("No associated GridFS operation");
	}

	/**
	 * Because the entry is removed before the interrupt, the worker's later untrack finds nothing;
	 * the worker stops at its next isInterrupted check.
	 */
	public void cancel(FileListView view) {
		Thread thread = (Thread) runningThreads.remove(view);
		if (thread == null)
			Logger.debug("No associated GridFS operation");
		else
			thread.interrupt();
	}

	/**
	 * Returns false only if the pattern cannot be built, and true once the query thread is
	 * started, whatever it finds. A null or empty key lists every file.
	 */
	public boolean searchByName(Connection2 connection, String databaseName,
			String bucketName, FileListView view, String key, int from,
			int limit, GridFsFileField sortField, int sortOrder) {

		BasicDBObject filter;
		if (Strings.isNullOrEmpty(key)) {
			filter = null;
		} else {
			Pattern pattern;
			try {
				// Pattern.quote makes the key literal, so a.b matches the text a.b anywhere in the
				// name, ignoring case, and the dot is not a wildcard.
				pattern = Pattern.compile(
						String.format(".*%s.*", Pattern.quote(key)),
						Pattern.CASE_INSENSITIVE);
				filter = new BasicDBObject(GridFsFileField.NAME.toString(),
						pattern);
			} catch (Exception e) {
				return false;
			}
		}
		startQuery(connection, databaseName, bucketName, view, filter, from,
				limit, sortField, sortOrder);
		return true;
	}

	/**
	 * A string that is not a valid ObjectId (e.g. not 24 hex digits) returns false and starts no
	 * query.
	 */
	public boolean searchById(Connection2 connection, String databaseName,
			String bucketName, FileListView view, String key, int from,
			int limit, GridFsFileField sortField, int sortOrder) {

		ObjectId objectId;
		try {
			objectId = new ObjectId(key);
		} catch (IllegalArgumentException e) {
			return false;
		}

		BasicDBObject filter = new BasicDBObject("_id", objectId);
		startQuery(connection, databaseName, bucketName, view, filter, from,
				limit, sortField, sortOrder);
		return true;
	}

	public boolean searchByUploadDate(Connection2 connection,
			String databaseName, String bucketName, FileListView view,
			String date, boolean greater, int from, int limit,
			GridFsFileField sortField, int sortOrder) {
		// parseAnyDate yields null for unreadable text, and that is reported as false.
		DateTime dateTime = ExtendedJsonParser.parseAnyDate(date);
		if (dateTime == null)
			return false;

		// greater picks an inclusive bound: $gte when true, $lte when false.
		BasicDBObject filter = new BasicDBObject(
				GridFsFileField.UPLOAD_DATE.toString(), new BasicDBObject(
						greater ? "$gte" : "$lte", dateTime.toDate()));
		startQuery(connection, databaseName, bucketName, view, filter, from,
				limit, sortField, sortOrder);
		return true;
	}

	public boolean searchBySize(Connection2 connection, String databaseName,
			String bucketName, FileListView view, String size, boolean greater,
			int from, int limit, GridFsFileField sortField, int sortOrder) {

		long lsize;
		try {
			// Only a plain decimal long is accepted, e.g. 1024; text like 1k or an empty string
			// returns false.
			lsize = Long.parseLong(size);
		} catch (NumberFormatException e) {
			return false;
		}

		BasicDBObject filter = new BasicDBObject(GridFsFileField.SIZE
				.toString(), new BasicDBObject(greater ? "$gte" : "$lte",
				lsize));
		startQuery(connection, databaseName, bucketName, view, filter, from,
				limit, sortField, sortOrder);
		return true;
	}

	public boolean searchByType(Connection2 connection, String databaseName,
			String bucketName, FileListView view, String key, int from,
			int limit, GridFsFileField sortField, int sortOrder) {

		BasicDBObject filter;
		if (Strings.isNullOrEmpty(key)) {
			filter = null;
		} else {
			Pattern pattern;
			try {
				pattern = Pattern.compile(
						String.format(".*%s.*", Pattern.quote(key)),
						Pattern.CASE_INSENSITIVE);
				filter = new BasicDBObject(GridFsFileField.TYPE.toString(),
						pattern);
			} catch (Exception e) {
				return false;
			}
		}
		startQuery(connection, databaseName, bucketName, view, filter, from,
				limit, sortField, sortOrder);
		return true;
	}

	public boolean searchByMd5(Connection2 connection, String databaseName,
			String bucketName, FileListView view, String key, int from,
			int limit, GridFsFileField sortField, int sortOrder) {

		// Unlike the pattern searches, MD5 uses exact equality on the stored hash string.
		BasicDBObject filter;
		if (Strings.isNullOrEmpty(key)) {
			filter = null;
		} else {
			try {
				filter = new BasicDBObject(GridFsFileField.MD5.toString(), key);
			} catch (Exception e) {
				return false;
			}
		}
		startQuery(connection, databaseName, bucketName, view, filter, from,
				limit, sortField, sortOrder);
		return true;
	}

	/**
	 * Shared launcher: a null filter matches all files, a null sortField means no ordering, and
	 * from may be -1 to ask for the last page.
	 */
	private void startQuery(Connection2 connection, String databaseName,
			String bucketName, FileListView view, BasicDBObject filter,
			int from, int limit, GridFsFileField sortField, int sortOrder) {
		Display display = view.getDisplay();
		ListFilesTask task = new ListFilesTask(this, from, connection,
				databaseName, bucketName, sortField, sortOrder, filter, limit,
				view, display);
		Thread thread = new Thread(task);
		// Tracking happens before start, so the entry exists before the worker could finish and
		// untrack it.
		track(view, thread);
		thread.start();
	}

	// Returns the last path segment; the leading directory parts (with their
	// separators) are added to dirs when it is not null.
	static String splitPath(String path, List dirs) {
		// Both separators count, e.g. a/b\c.txt returns c.txt and adds a/ and b\ to dirs; a
		// trailing separator returns an empty name.
		if (path == null)
			return "";
		int prev = 0;
		int len = path.length();
		for (int pos = 0; pos < len; ++pos) {
			char ch = path.charAt(pos);
			if (ch == '/' || ch == '\\') {
				if (dirs != null) {
					dirs.add(path.substring(prev, pos + 1));
				}
				prev = pos + 1;
			}
		}
		return path.substring(prev, len);
	}

	/**
	 * Runs on the UI thread because it may open dialogs. Only the last name segment of each GridFS
	 * filename is used, so names with directories are written flat into path.
	 */
	public void downloadFiles(Connection2 connection, final String databaseName,
			final String bucketName, FileListView view, final List files,
			String path) {
		Display display = view.getDisplay();

		// Adds a trailing separator so path + name forms a child path, e.g. /tmp becomes /tmp/
		// before report.pdf is appended.
		if (!path.endsWith(File.separator))
			path += System.getProperty("file.separator");
		final String fpath = path;

		ArrayList filesToDownload = new ArrayList();
		// 0 means ask for each conflict, 1 means overwrite all, and 2 means never overwrite; once
		// it is 1 or 2, the dialog is not shown again.
		int choice = 0;
		for (final Iterator it = files.iterator(); it.hasNext();) {
			final FileEntry fe = (FileEntry) it.next();
			File f = new File(fe.getName());
			File nf = new File(path + f.getName());
			if (nf.exists()) {
				boolean download = false;
				if (choice == 0) {
					// Indices follow the label order 0 to 3; any other result, such as Cancel,
					// stops the whole download before any thread starts.
					int index = MessageBox.openMessageDialog(view.getShell(),
							"Write out files", nf.getAbsolutePath()
									+ " already exists. Overwrite?", 3,
							"&Overwrite", "Overwrite &all",
							"&Do not overwrite", "&Never overwrite",
							"&Cancel", false);
					if (index == 0) {
						download = true;
					} else if (index == 1) {
						download = true;
						choice = 1;
					} else if (index == 2) {
						download = false;
					} else if (index == 3) {
						download = false;
						choice = 2;
					} else {
						view.clearFiles();
						return;
					}
				}
				// A sticky choice also applies to the file whose dialog just set it.
				if (choice == 1) { // overwrite all
					download = true;
				} else if (choice == 2) { // never overwrite
					download = false;
				}
				if (download)
					filesToDownload.add(new Tuple(fe, nf));
			} else {
				filesToDownload.add(new Tuple(fe, nf));
			}
		}

		DownloadTask task = new DownloadTask(this, filesToDownload, connection,
				databaseName, bucketName, view, display, fpath);
		Thread thread = new Thread(task);
		track(view, thread);
		thread.start();
	}

	/**
	 * The worker fills deletedFiles, so RemoveDoneTask drops exactly the rows that were removed,
	 * even after a partial run.
	 */
	public void removeFiles(Connection2 connection, String databaseName,
			String bucketName, FileListView view, List files) {
		Display display = view.getDisplay();
		ArrayList deletedFiles = new ArrayList();
		RemoveTask task = new RemoveTask(this, files, connection, databaseName,
				bucketName, deletedFiles, view, display);
		Thread thread = new Thread(task);
		track(view, thread);
		thread.start();
	}

	/**
	 * keepFilenames stores the full local path as the GridFS name, and overwrite first removes
	 * stored files with that name.
	 */
	public void uploadFiles(Connection2 connection, String databaseName,
			String bucketName, FileListView view, List files,
			boolean keepFilenames, boolean overwrite) {
		Display display = view.getDisplay();
		ArrayList newFiles = new ArrayList();
		UploadTask task = new UploadTask(this, files, connection, databaseName,
				bucketName, keepFilenames, overwrite, newFiles, view, display);
		Thread thread = new Thread(task);
		track(view, thread);
		thread.start();
	}

	/**
	 * Splits at the last dot and keeps the dot with the extension, e.g. archive.tar.gz gives
	 * archive.tar and .gz; a name with no dot gets an empty extension.
	 */
	private static Tuple splitName(String filename) {
		String name;
		String ext;

		int dot = filename.lastIndexOf('.');
		if (dot == -1) {
			name = filename;
			ext = "";
		} else {
			name = filename.substring(0, dot);
			ext = filename.substring(dot);
		}

		return new Tuple(name, ext);
	}

	/**
	 * The split name and extension become the temp file's prefix and suffix, so the copy keeps its
	 * extension for Program.launch.
	 */
	public void openFile(final Connection2 connection,
			final String databaseName, final String bucketName,
			final FileListView view, final FileEntry file) {
		Display display = view.getDisplay();

		Tuple nameAndExt = splitName(file.getName());
		String namePart = (String) nameAndExt.first;
		String extPart = (String) nameAndExt.second;

		OpenFileTask task = new OpenFileTask(this, connection, databaseName,
				bucketName, file, namePart, extPart, display, view);
		Thread thread = new Thread(task);
		track(view, thread);
		thread.start();
	}

	public void renameFile(final Connection2 connection,
			final String databaseName, final String bucketName,
			final FileListView view, final FileEntry file, final String newName) {
		final Display display = view.getDisplay();
		Runnable task = () -> {
			String error = "";
			try {
				DB db = ((MongoClient) connection.getClient()).getDB(databaseName);
				GridFS gridfs = new GridFS(db, bucketName);
				GridFSDBFile gfile = gridfs.findOne(new BasicDBObject("_id",
						file.getId()));
				if (gfile == null) {
					error = "Could not find " + file.getName()
							+ " in GridFS.\nPlease refresh your view.";
				} else {
					// Sets the filename field in place and saves the file document.
					gfile.put("filename", newName);
					gfile.save();
				}
			} catch (Exception e) {
				error = errorMessage(e);
			}
			display.asyncExec(new RenameFileTask(this, view, error, file,
					newName));
		};
		Thread thread = new Thread(task);
		track(view, thread);
		thread.start();
	}

	/**
	 * JSON is parsed on the calling thread, so bad input returns false at once; true means the
	 * update was started, not that it finished.
	 */
	public boolean setMetaDataJson(final Connection2 connection,
			final String databaseName, final String bucketName,
			final FileListView view, final FileEntry file, final String data) {
		Display display = view.getDisplay();

		BasicDBObject bsonDocument;
		try {
			bsonDocument = queryParser.parse2(data);
		} catch (JsonParseException e) {
			return false;
		}

		DocumentNode rootNode = BsonValueConverter.parseDocument(bsonDocument,
				"");

		UpdateGridFsFileTask task = new UpdateGridFsFileTask(this, connection,
				databaseName, bucketName, file, bsonDocument, display, view,
				rootNode);
		Thread thread = new Thread(task);
		track(view, thread);
		thread.start();
		return true;
	}

	public void setMetaDataText(final Connection2 connection,
			final String databaseName, final String bucketName,
			final FileListView view, final FileEntry file, final String text) {
		Display display = view.getDisplay();
		ContentTypeTask task = new ContentTypeTask(this, connection,
				databaseName, bucketName, file, text, display, view);
		Thread thread = new Thread(task);
		track(view, thread);
		thread.start();
	}

	/**
	 * Checks go from most to least specific. The socket and interrupt exceptions subclass
	 * MongoException, so they must be tested first. Interrupts log at info level, and only the
	 * generic branches log the full exception.
	 */
	final String errorMessage(Exception e) {
		String message;
		if (e instanceof MongoSocketException) {
			message = "Connection error!";
			Logger.error(message);
			Logger.error(e.getMessage());
		} else if (e instanceof MongoInterruptedException) {
			message = "Operation interrupted!";
			Logger.info(message);
			Logger.info(e.getMessage());
		} else if (e instanceof MongoException) {
			message = "Database error:\n" + e.getMessage();
			Logger.error(message);
		} else if (e instanceof IllegalStateException) {
			message = "An unexpected error occurred:\n" + e.getMessage();
			Logger.error(message);
			Logger.error(e);
		} else {
			message = "An error occurred while accessing the database:\n"
					+ e.getMessage();
			Logger.error(message);
			Logger.error(e);
		}
		return message;
	}

}

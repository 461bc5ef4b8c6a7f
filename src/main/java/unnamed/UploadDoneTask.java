/*
 * Runs on the UI thread after an upload worker. It rebuilds a FileEntry from each saved
 * GridFSInputFile, marks it selected in the view, shows any error, and passes the first new entry
 * to addFile.
 */
package unnamed;

import com.mongodb.gridfs.GridFSInputFile;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;

class UploadDoneTask implements Runnable {

	final String message;
    final UploadTask task;

    UploadDoneTask(UploadTask task, String message) {
    	this.task=task;
        this.message = message;
    }

    @Override
    public void run() {
        task.owner.untrack(task.view);
        if (task.view.isDisposed()) {
            return;
        }
        FileEntry feFirst = null;
        // newFiles holds only uploads whose save returned, so after an error or cancel the view
        // still shows the files already stored.
        for (final Iterator it = task.newFiles.iterator(); it.hasNext();) {
            GridFSInputFile input = (GridFSInputFile) it.next();
            FileEntry fe = new FileEntry(input.getId(), input.getFilename());
            fe.setSize(input.getLength());
            fe.setUploadDate(input.getUploadDate());
            fe.setMd5(input.getMD5());
            fe.setType(input.getContentType());
            // Metadata is converted to the same DocumentNode form that ListFilesTask gives listed
            // files.
            DocumentNode meta = BsonValueConverter.parseDocument(input.getMetaData(), "");
            fe.setMetaData(meta);
            if (feFirst == null)
                feFirst = fe;
            task.view.setFileSelected(fe, task.overwrite);
        }
        if (!message.isEmpty()) {
            MessageDialog.openError(task.view.getShell(), "Add files", message);
        }
        task.view.addFile(feFirst);
        task.view.clearFiles();
    }
}

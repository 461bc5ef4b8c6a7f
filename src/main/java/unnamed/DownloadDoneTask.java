/*
 * Runs on the UI thread after a download worker ends, showing any error and the count of written
 * files, then resetting the view's file state.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;

class DownloadDoneTask implements Runnable {

	final String message;
    final int count;
    final DownloadTask task;

    DownloadDoneTask(DownloadTask task, String message, int count) {
    	this.task=task;
        this.message = message;
        this.count = count;
    }

    @Override
    public void run() {
        // Untracking comes before the disposal check, so the entry is removed even when the view
        // is already gone.
        task.owner.untrack(task.view);
        if (task.view.isDisposed()) {
            return;
        }
        if (!message.isEmpty()) {
            MessageDialog.openError(task.view.getShell(), "Write out files", message);
        }
        MessageDialog
                .openInformation(task.view.getShell(), "Write out files", String
                        .valueOf(count)
                        + " file(s) written to " + task.path);
        task.view.clearFiles();
    }
}

/*
 * UI-thread completion for a list query: untracks the worker, then shows either the error or the
 * fetched page; it does nothing if the view was disposed.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;

class ListFilesDoneTask implements Runnable {

	final String message;
    final FileListQuery result;
    final ListFilesTask task;

    ListFilesDoneTask(ListFilesTask task, String message, FileListQuery result) {
    	this.task=task;
        this.message = message;
        this.result = result;
    }

    @Override
    public void run() {
        task.owner.untrack(task.view);
        if (task.view.isDisposed()) {
            return;
        }
        if (!message.isEmpty()) {
            MessageDialog.openError(task.view.getShell(), "Retrieving Files", message);
            task.view.clearFiles();
        } else {
            task.view.clearFiles();
            task.view.showFileList(result);
        }
    }
}

/*
 * UI-thread completion for deletion: untracks the worker. On error it reports the error and clears
 * file state and selection. Otherwise it removes each deleted row from the view, then calls
 * showEmpty and clearFiles.
 */
package unnamed;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;

class RemoveDoneTask implements Runnable {

	final String message;
    final RemoveTask task;

    RemoveDoneTask(RemoveTask task, String message) {
    	this.task=task;
        this.message = message;
    }

    @Override
    public void run() {
        task.owner.untrack(task.view);
        if (task.view.isDisposed()) {
            return;
        }
        if (!message.isEmpty()) {
            MessageDialog.openError(task.view.getShell(), "Remove files", message);
            task.view.clearFiles();
            task.view.clearSelection();
        } else {
            // deletedFiles holds only the entries the worker actually removed.
            for (final Iterator it = task.deletedFiles.iterator(); it.hasNext();) {
                FileEntry fe = (FileEntry) it.next();
                task.view.removeFileItem(fe);
            }
            task.view.showEmpty();
            task.view.clearFiles();
        }
    }
}

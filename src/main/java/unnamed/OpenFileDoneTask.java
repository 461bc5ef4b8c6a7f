/*
 * UI-thread completion for opening a file: untracks the worker and, unless the view is disposed,
 * shows any error and resets the view's file state.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;

class OpenFileDoneTask implements Runnable {

	final String message;
    final OpenFileTask task;

    OpenFileDoneTask(OpenFileTask task, String message) {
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
            MessageDialog.openError(task.view.getShell(), "Open file", message);
        }
        task.view.clearFiles();
    }
}

/*
 * Completes a file rename on the view: it stops tracking the view, then, if the view still exists,
 * either shows the error or applies the new name to the entry.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;

class RenameFileTask implements Runnable {
	final FileListView view;
	final String errorMessage;
	final FileEntry node;
	final String newName;
    final GridFsOperations owner;

    RenameFileTask(GridFsOperations owner, FileListView view, String errorMessage, FileEntry node, String newName) {
        this.owner = owner;
        this.view = view;
        this.errorMessage = errorMessage;
        this.node = node;
        this.newName = newName;
    }

    @Override
    public void run() {
        // Untracking comes before the disposal check, so a closed view is still released.
        owner.untrack(view);
        if (view.isDisposed()) {
            return;
        }
        // An empty message means success; a null errorMessage would throw here.
        if (!errorMessage.isEmpty()) {
            MessageDialog.openError(view.getShell(), "Rename file", errorMessage);
        } else {
            node.setName(newName);
            view.showEmpty();
        }
        view.clearFiles();
    }
}

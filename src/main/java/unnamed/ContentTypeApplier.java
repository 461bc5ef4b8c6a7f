/*
 * Applies the outcome of a ContentTypeTask on the display thread. It first stops the panel being
 * tracked and returns if the panel is gone. An empty message means success and sets the entry's
 * type; otherwise an error dialog is shown.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;

class ContentTypeApplier implements
		Runnable {
	final String errorMessage;
	final ContentTypeTask task;

	@Override
	public void run() {
		this.task.presenter.untrack(this.task.panel);
		if (this.task.panel.isDisposed()) {
			return;
		}
		if (!this.errorMessage.isEmpty()) {
			MessageDialog.openError(
					this.task.panel.getShell(),
					"Change Content Type",
					this.errorMessage);
		} else {
			this.task.fileItem
					.setType(this.task.contentType);
			this.task.panel.showEmpty();
		}
		this.task.panel.clearFiles();
	}

	ContentTypeApplier(
			final ContentTypeTask contentTypeTask,
			final String errorMessage) {
		this.task = contentTypeTask;
		this.errorMessage = errorMessage;
	}
}

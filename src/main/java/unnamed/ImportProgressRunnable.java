/*
 * Carries one import progress update to the UI thread, setting the view's label text and worked
 * amount.
 */
package unnamed;

class ImportProgressRunnable implements Runnable {
	ImportProgressRunnable(ImportDocumentsListener listener, String message, int worked) {
		this.listener = listener;
		this.message = message;
		this.worked = worked;
	}

	@Override
	public void run() {
		listener.view.setLabelText(message, worked);
	}

	final String message;
	final int worked;
	final ImportDocumentsListener listener;
}

/*
 * On the UI thread, drops the view's task from the owner and finishes it with an info message
 * summarising the export or copy.
 */
package unnamed;

import com.google.common.base.Strings;

class ExportFinishedRunnable implements Runnable {
	ExportFinishedRunnable(ExportDocumentsListener listener, AbstractQuery result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		listener.owner.removeTask(listener.view);
		String message = "";
		// A summary is built only when exportResults is set; otherwise the finish message stays
		// empty.
		if (listener.exportResults) {
			String note = result.getLabel();
			// A non-empty result label is shown first as a separate CSV Export notice.
			if (!Strings.isNullOrEmpty(note)) {
				listener.view.showInfo("CSV Export", note);
			}
			// For example, count 10 with 2 errors in copy mode gives "8 document(s) copied, 2
			// skipped."; with 0 errors the text ends in a plain period.
			message = (result.getCount() - result.getErrors()) + " document(s) " + (listener.copyMode ? "copied" : "exported") + (result.getErrors() == 0 ? ("."): (", " + result.getErrors() + " skipped."));
		}
		listener.view.finishWithInfo(listener.copyMode ? "Copy Documents" : "Export Documents", message);
	}
	
	final AbstractQuery result;
	final ExportDocumentsListener listener;
}

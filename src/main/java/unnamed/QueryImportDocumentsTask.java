/*
 * Passes an in-memory collection of DocumentNode items through the inherited clipboard export
 * machinery, configured with an export format and a parent Shell. No writer is opened here: each
 * item goes to processDocument, then onCompleted decides between an error and a final report.
 * processDocument's result is ignored, so every item is attempted.
 */
package unnamed;

import java.util.Collection;

import org.eclipse.swt.widgets.Shell;

public class QueryImportDocumentsTask extends ClipboardExportTask {

    protected Collection items;

    public QueryImportDocumentsTask(Collection items, RetrievalCallback callback,
                                    ExportFormat format, Shell parent){
        super(null, "", "", "", null, null, null, 0, 0, callback, format, parent);
        this.items = items;
    }

    public void run(){
        started = true;
        cancelled = false;

        boolean interrupted = false;
        final String[] errorMessage = new String[1];

        retrievedCount = 0;
        expectedCount = items.size();

        for(Object o : items) {
            if (Thread.currentThread().isInterrupted() || cancelled) {
                interrupted = true;
                break;
            }
            DocumentNode currentDoc = (DocumentNode) o;
            // A failing item does not stop the loop; any error surfaces only through onCompleted.
            processDocument(currentDoc, null, errorMessage);
            retrievedCount++;
            retrievalInfo.incrementCount();
        }

        // Marks the task finished; set before the outcome is reported.
        cancelled = true;

        if(!onCompleted(errorMessage)){
            callback.onError(retrievalInfo, errorMessage[0], false);
            return;
        }

        if (interrupted) {
            callback.onInterrupted(retrievalInfo);
            return;
        }

        notifyFinished();
    }
}

/*
 * Passes an in-memory collection of DocumentNode items through the inherited text export writer,
 * configured with filePath and an export format. Unlike the CSV and clipboard variants, the first
 * processDocument failure reports an error and stops the task, skipping onCompleted. Otherwise
 * onCompleted runs, and the callback receives an error, interrupted or done.
 */
package unnamed;

import java.util.Collection;

public class ValidatingImportDocumentsTask extends TextExportTask {

    protected final Collection items;

    public ValidatingImportDocumentsTask(Collection items, RetrievalCallback callback, String filePath, ExportFormat format){
        super(null, "", "", "", null, null, null, 0, 0, callback, filePath, format);
        this.items = items;
    }

    public void run() {
        started = true;
        cancelled = false;

        // If the writer can't be opened, the task ends without any callback.
        if (!openWriter()) {
            cancelled = true;
            return;
        }

        expectedCount = items.size();

        final String[] errorMessage = new String[1];
        boolean interrupted = false;

        for (Object o : items) {

            if (Thread.currentThread().isInterrupted() || cancelled) {
                interrupted = true;
                break;
            }

            DocumentNode currentDoc = (DocumentNode) o;

            // The first failing item stops the loop and is reported at once.
            if(!processDocument(currentDoc, null, errorMessage)){
                callback.onError(retrievalInfo, errorMessage[0], false);
                cancelled = true;
                return;
            }
            retrievedCount++;
            retrievalInfo.incrementCount();
        }
        cancelled = true;

        // onCompleted also runs after an interruption, so a completion error is reported instead
        // of the interrupted outcome.
        if(!onCompleted(errorMessage)){
            callback.onError(retrievalInfo, errorMessage[0], false);
            return;
        }

        if(interrupted){
            callback.onInterrupted(retrievalInfo);
            return;
        }
        callback.onDone(retrievalInfo);
    }
}

/*
 * Passes an in-memory collection of DocumentNode items through the inherited CSV export machinery,
 * configured with csvSettings and filePath, instead of reading from a source. It opens the writer
 * first, hands each item to processDocument, then calls onCompleted and reports the outcome.
 * processDocument's result is ignored, so every item is attempted.
 */
package unnamed;

import java.util.Collection;

public class NamedImportDocumentsTask extends CsvExportTask {

    protected Collection items;

    public NamedImportDocumentsTask(Collection items, RetrievalCallback callback,
                                    CsvSettings csvSettings, String filePath){
        super(null, "", "", "", null, null, null, 0, 0, callback, csvSettings, filePath);
        this.items = items;
    }

    public void run(){
        started = true;
        cancelled = false;

        boolean interrupted = false;
        final String[] errorMessage = new String[1];

        retrievalInfo.resetStats();

        expectedCount = items.size();

        // If the writer can't be opened, the task ends without any callback.
        if (!openWriter(buildCsvFormat())) {
            cancelled = true;
            return;
        }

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

        // The inherited notifyFinished reports the success case here, where other variants call
        // callback.onDone.
        notifyFinished();
    }
}

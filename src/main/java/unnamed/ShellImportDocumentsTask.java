package unnamed;

import java.util.Collection;

import org.eclipse.swt.widgets.Shell;

/**
 * Passes an in-memory collection of DocumentNode items through the inherited clipboard CSV export
 * machinery, configured with csvSettings and a Shell. It opens the writer, hands each item to
 * processDocument, then calls onCompleted and reports the outcome. processDocument's result is
 * ignored, so every item is attempted.
 */
public class ShellImportDocumentsTask extends ClipboardCsvExporter {

    protected Collection items;

    public ShellImportDocumentsTask(Collection items, RetrievalCallback callback,
                                    CsvSettings csvSettings, Shell shell){
        super(null, "", "", "", null, null, null, 0, 0, callback, csvSettings, shell);
        this.items = items;
    }

    public void run(){
        started = true;
        cancelled = false;

        boolean interrupted = false;
        final String[] errorMessage = new String[1];

        retrievalInfo.resetStats();

        expectedCount = items.size();
        openWriter(buildCsvFormat());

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

/*
 * Exports query results as CSV into an in-memory buffer instead of a file, then copies the text to
 * the clipboard. openWriter points the inherited writer and csvPrinter at a StringWriter, and
 * onCompleted flushes them, takes the text and posts a ClipboardCopyTask to the shell's display
 * thread.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ClipboardCsvExporter extends CsvExportTask {

    protected StringWriter buffer;
    protected final Shell shell;

    public ClipboardCsvExporter(MongoClient client, String databaseName, String collectionName,
                                String documentName, BasicDBObject query, BasicDBObject keys, BasicDBObject sort,
                                int ops, int startIndex, RetrievalCallback callback, CsvSettings csvSettings, Shell shell) {
        super(client, databaseName, collectionName, documentName, query, keys, sort, ops, startIndex,
                callback, csvSettings, "");
        this.shell = shell;
    }

    @Override
    protected boolean openWriter(CSVFormat csvFormat) {
        buffer = new StringWriter();
        writer = new BufferedWriter(buffer);
        try {
            csvPrinter = new CSVPrinter(writer, csvFormat);
        } catch (IOException e) {
            // A CSVPrinter that cannot be created is reported as false, with the buffer left
            // empty.
            return false;
        }
        return true;
    }

    @Override
    protected boolean onCompleted(String[] out_error) {
        try {
            // The BufferedWriter may still hold rows, so it is flushed before the StringWriter is
            // read; otherwise the clipboard text could end short.
            writer.flush();
            final String value = buffer.toString();

            final Display display = shell.getDisplay();
            // The data is complete now, since the writer was flushed to the buffer
            display.asyncExec(new ClipboardCopyTask(this, display, value));
            // Closing after posting does not affect the clipboard, because value already holds its
            // own String.
            csvPrinter.close();
        } catch (Exception e) {
            // Any failure, close included, leaves the message in out_error[0] and returns false;
            // the clipboard task may already be posted by then.
            out_error[0] = "Couldn't export to clipboard:\n" + e.getMessage();
            return false;
        }
        return true;
    }

}

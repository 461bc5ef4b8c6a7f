/*
 * Base for tasks that parse a stream of concatenated JSON documents and write each one into a
 * target collection. Subclasses supply init and readChunk. run pulls text chunks, parses one
 * document at a time from the front of a growing buffer, and passes each parsed object to the
 * inherited processDocument. A document cut off at a chunk boundary is retried after appending the
 * next chunk; a parse error that repeats at the same offset is treated as real. After a successful
 * connection, each path out of run reports to the callback once.
 */
package unnamed;

import com.google.common.base.Strings;
import com.mongodb.BasicDBObject;

import org.pmw.tinylog.Logger;

public abstract class JsonDocumentImporter extends TargetCollectionWriter {

    protected final JsonDocumentParser parser = new JsonDocumentParser();

    /**
     * When true, each document stored without new errors is also added to retrievalInfo as an
     * entry.
     */
    protected boolean autoInsert = true;

    public JsonDocumentImporter(Connection2 dbConn, String dbName, String collName,
                                  DocumentCopyMode cMode, RetrievalCallback callback){
        super(null, "", "", "", null, null, null, 0, 0, dbConn, dbName, collName, false, cMode, callback, null);
    }

    protected abstract void init();

    protected abstract String readChunk();

    @Override
    protected boolean onCompleted(String[] errorMessage) {
        return true;
    }

    public void run() {
        boolean interrupted = false;
        final String[] errorMessage = new String[1];

        long bytesParsed = 0;
        String buffer = "";

        started = true;
        cancelled = false;
        retrievedCount = 0;

        if (!connectToTarget()) {
            Logger.debug("DocumentImporterJson: run finished");
            cancelled = true;
            return;
        }

        Logger.debug("Json import started: " + this);

        try {
            init();

            // Runs after init, so a total that init assigns to expectedCount is the one reported.
            retrievalInfo.setElapsed(expectedCount);

            int parserPosition = 0;
            int lastParserError = -1;

            // A first chunk of "" skips the inner loop and leaves dbObj null, so the import ends
            // as done with no documents.
            buffer = readChunk();

            // Checked inside the try, so an empty name is reported through the generic onError
            // branch.
            if(Strings.isNullOrEmpty(targetCollectionName)){
                throw new IllegalArgumentException("Empty target collection name");
            }

            while (true) {
                BasicDBObject dbObj = null;
                JsonParseException cachedException = null;

                // Each pass of the outer loop yields at most one document. parserPosition is
                // always 0 here because consumed text is cut off the buffer rather than skipped.
                while(parserPosition < buffer.length()) {

                    if (Thread.currentThread().isInterrupted() || cancelled) {
                        interrupted = true;
                        break;
                    }

                    dbObj = new BasicDBObject();
                    int parserOffset;
                    try {
                        // parseInto returns the offset just past the parsed document or throws;
                        // the catch sets -1 to mean more text is needed.
                        parserOffset = parser.parseInto(buffer, dbObj, parserPosition, true);
                        lastParserError = -1;
                        cachedException = null;
                    } catch (JsonParseException ex){
                        // A second failure at the same offset after more text was appended means
                        // the document is malformed rather than truncated. For example, an error
                        // at offset 120 is cached; if the extended buffer fails again at 120, it
                        // is thrown.
                        if(ex.getOffset() == lastParserError){
                            throw ex;
                        }
                        cachedException = ex;
                        Logger.debug("let's try parsing one more time with a larger buffer");
                        parserOffset = -1;
                        lastParserError = ex.getOffset();
                    }
                    if(parserOffset != -1){
                        if(parserOffset < buffer.length()) {
                            // bytesParsed counts characters trimmed off so far; the error report
                            // uses it to give an absolute position.
                            bytesParsed += parserOffset;
                            buffer = buffer.substring(parserOffset, buffer.length());
                        }
                        else{
                            bytesParsed += buffer.length();
                            // The whole buffer was consumed, so a fresh one starts from the next
                            // chunk.
                            buffer = readChunk();
                        }
                        parserPosition = 0;
                        retrievedCount = bytesParsed;
                        break;
                    }
                    else {
                        dbObj = null;
                        String chunk = readChunk();
                        // The source ran out while a document was incomplete. The loop exits with
                        // dbObj null, so the cached exception, if any, is thrown below.
                        if (Strings.isNullOrEmpty(chunk)) {
                            break;
                        } else {
                            buffer = buffer + chunk;
                            continue;
                        }
                    }
                }

                // dbObj is null with no cached exception when input ended cleanly or the loop was
                // interrupted; both end the outer loop.
                if(dbObj == null){
                    if(cachedException != null) {
                        throw cachedException;
                    }
                    break;
                }

                // Errors are counted beforehand so that the entry is added only when
                // processDocument recorded no new error for this document.
                int errorsCountBefore = retrievalInfo.getErrors();

                if (!processDocument(null, dbObj, errorMessage)) {
                    callback.onError(retrievalInfo, errorMessage[0], false);
                    Logger.debug("DocumentImporterJson run finished: " + this);
                    return;
                }

                if(retrievalInfo.getErrors() == errorsCountBefore && autoInsert) {
                    DocumentNode newDocumentNode = BsonValueConverter.parseDocument(dbObj, "");
                    retrievalInfo.addEntry(newDocumentNode);
                }

                retrievalInfo.incrementCount();
            }

        } catch (JsonParseException epe){
            // The absolute position is the characters already trimmed plus the offset in the
            // current buffer, e.g. 5000 + 37 = 5037. The excerpt shows up to 10 characters either
            // side of the offset, clamped to the buffer.
            long pos = bytesParsed + epe.getOffset();
            errorMessage[0] = "JSON parse error at position " + pos + ":\n" + epe.getMessage() + ":\n" +
                    "\n" +
                    buffer.substring(Math.max(0, epe.getOffset() - 10),
                            Math.min(buffer.length(), epe.getOffset() + 10)) +
                    "\n\n" +
                    "Only complete JSON documents can be parsed.\n" +
                    "Did you maybe copy individual fields rather than only documents?";
            callback.onError(retrievalInfo, errorMessage[0], true);
            Logger.debug("DocumentImporterJson run finished: " + this);
            return;
        } catch (Exception ex) {
            errorMessage[0] = "Couldn't import documents:\n" + ex.getMessage();
            callback.onError(retrievalInfo, errorMessage[0], false);
            Logger.debug("DocumentImporterJson run finished: " + this);
            return;
        } finally {
            // Runs on every exit, so cancelled also serves as the "finished" marker, and the
            // source (FileChunkSource's input stream) is closed.
            cancelled = true;
            onCompleted(errorMessage);
        }

        // Reached only when no exception occurred; an interruption is reported instead of done.
        if (interrupted) {
            callback.onInterrupted(retrievalInfo);
            Logger.debug("DocumentImporterJson run finished: " + this);
            return;
        }

        callback.onDone(retrievalInfo);
        Logger.debug("DocumentImporterJson run finished: " + this);
    }
}

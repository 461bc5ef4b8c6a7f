/*
 * Base for checking that a text source holds only whole JSON documents, counting them without
 * keeping them. Subclasses supply readChunk, which returns "" at end of input, and dispose.
 * validate parses one document from the front of the buffer, trims it off, and on a parse failure
 * appends another chunk and retries. It fails only when an error repeats at the same offset or
 * input runs out. Progress is exposed in bytesRead and totalBytes, and a parse failure leaves its
 * description in errorMessage.
 */
package unnamed;

import com.google.common.base.Strings;
import com.mongodb.BasicDBObject;

import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

import org.pmw.tinylog.Logger;

public abstract class JsonValidator2 {

    private final JsonDocumentParser parser = new JsonDocumentParser();

    /**
     * bytesRead holds the characters consumed by completed documents and is updated after each
     * one; totalBytes is set by subclasses.
     */
    public long bytesRead = 0;
    public long totalBytes = 0;

    public int getDocumentCount() {
        return documentCount;
    }

    protected abstract String readChunk();

    private int documentCount = 0;
    private String errorMessage = "";

    public boolean isInterrupted() {
        return interruptFlag.get();
    }

    public void setInterruptFlag(AtomicBoolean isRunning) {
        this.interruptFlag = isRunning;
    }

    /**
     * setInterruptFlag replaces this so that the caller and validator share one flag; validate
     * sets it to true when it stops early.
     */
    private AtomicBoolean interruptFlag = new AtomicBoolean(false);

    public String getErrorMessage() {
        return errorMessage;
    }

    public abstract boolean dispose();

    /**
     * SneakyThrows lets the parse exception leave undeclared. Parse errors propagate after
     * errorMessage is filled in, read errors propagate as they are. Other exceptions are only logged.
     */
    @SneakyThrows
    public void validate() {

        // Clears the shared flag, so a stop must be requested after validate starts or be tracked
        // by the caller.
        interruptFlag.set(false);

        int parserPosition = 0;
        String buffer = "";

        int lastParserError = -1;

        long bytesParsed = 0;
        bytesRead = 0;

        try {

            buffer = readChunk();

            JsonParseException cachedException = null;

            while (true) {
                BasicDBObject dbObj = null;

                while (parserPosition < buffer.length()) {

                    // Checked before each parse. A thread interrupt also sets the flag, so callers
                    // reading it see the stop.
                    if (Thread.currentThread().isInterrupted() || interruptFlag.get()) {
                        interruptFlag.set(true);
                        break;
                    }

                    dbObj = new BasicDBObject();
                    int parserOffset;
                    try {
                        // Returns the offset after the document. A failure becomes -1, meaning
                        // more text is needed, unless it repeats at the offset of the previous
                        // failure.
                        parserOffset = parser.parseInto(buffer, dbObj, parserPosition, true);
                        lastParserError = -1;
                        cachedException = null;
                    } catch (JsonParseException ex) {
                        if (ex.getOffset() == lastParserError) {
                            throw ex;
                        }
                        cachedException = ex;
                        Logger.debug("let's try parsing one more time with a larger buffer");
                        parserOffset = -1;
                        lastParserError = ex.getOffset();
                    }
                    if (parserOffset != -1) {
                        if (parserOffset < buffer.length()) {
                            // For example, in a 300-character buffer whose first document ends at
                            // 120, bytesParsed grows by 120 and the remaining 180 characters
                            // become the buffer.
                            bytesParsed += parserOffset;
                            buffer = buffer.substring(parserOffset, buffer.length());
                        } else {
                            bytesParsed += buffer.length();
                            buffer = readChunk();
                        }
                        parserPosition = 0;
                        bytesRead = bytesParsed;
                        break;
                    } else {
                        dbObj = null;
                        String chunk = readChunk();
                        // Input ran out while a document was incomplete, so the cached exception
                        // is thrown below.
                        if (Strings.isNullOrEmpty(chunk)) {
                            break;
                        } else {
                            buffer = buffer + chunk;
                            continue;
                        }
                    }
                }

                // Ends the loop at a clean end of input or on interruption; a pending parse
                // failure is raised instead.
                if (dbObj == null) {
                    if (cachedException != null) {
                        throw cachedException;
                    }
                    break;
                }

                documentCount++;
            }

        }
        catch (JsonParseException epe){
            // The position counts characters from the start of input. The excerpt covers up to 10
            // characters either side of the offset in the current buffer.
            long pos = bytesParsed + epe.getOffset();
            errorMessage = "JSON parse error at position " + pos + ":\n" + epe.getMessage() + ":\n" +
                    "\n" +
                    buffer.substring(Math.max(0, epe.getOffset() - 10),
                            Math.min(buffer.length(), epe.getOffset() + 10)) +
                    "\n\n" +
                    "Only complete JSON documents can be parsed.\n" +
                    "Did you maybe copy individual fields rather than only documents?";
            Logger.debug("JsonValidator: validate finished");
            throw epe;
        }
        catch (UncheckedIOException ex) {
            Logger.debug("JsonValidator: validate finished");
            throw ex;
        }
        catch (Exception ex) {
            // Validation then ends with a normal return, and documentCount keeps what was counted
            // so far.
            Logger.error(ex, "Couldn't import documents:\n" + ex.getMessage());
            Logger.debug("JsonValidator: validate finished");
            return;
        }
    }
}

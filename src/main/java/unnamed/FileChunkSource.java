package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class FileChunkSource extends JsonDocumentImporter {
    protected String fileName;
    protected Reader in = null;
    /**
     * A single buffer is reused for every read, so a returned chunk holds at most 65536 chars. The
     * file is decoded as one UTF-8 stream, so a character split across two reads stays whole.
     */
    protected char[] buffer = new char [65536];  

    public FileChunkSource(Connection2 target, String fileName, String targetDb, String targetCollection,
            DocumentCopyMode copyMode, RetrievalCallback feedback) {
        super(target, targetDb, targetCollection, copyMode, feedback);
        this.fileName = fileName;
        autoInsert = false;
    }

    @Override
    protected void init() {
        try {
            // File.length gives 0 for a missing file. The FileInputStream constructor then throws
            // FileNotFoundException, which is rethrown unchecked.
            expectedCount = new File(fileName).length();
            retrievedCount = 0;
            in = new InputStreamReader(new FileInputStream(fileName), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            throw sneakyThrow (e);
        }
    }

    @Override
    protected boolean onCompleted(String[] args) {
        // in is still null if init never ran or the stream failed to open.
        if (in != null) {
            // Close errors are ignored so that super.onCompleted still runs.
            try { in.close(); } catch (Exception e) {}
        }
        return super.onCompleted(args);
    }

    @Override
    protected String readChunk() {
        try {
        	try {
	            int actualSize = in.read(buffer);
	            // read returns -1 at end of stream. Both -1 and 0 yield an empty string.
	            if (actualSize <= 0)
	            	return "";
	            return new String(buffer, 0, actualSize);
        	} catch (IOException e) {
        		// The new message carries the file name and the IOException's message.
        		throw new Exception("Could not read from '" + fileName + "'\n" + e.getMessage());
        	}
        } catch (Throwable e) {
            // Rethrows any Throwable unchanged, including the wrapped Exception, without a throws
            // clause on readChunk.
            throw sneakyThrow (e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable propagates as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}

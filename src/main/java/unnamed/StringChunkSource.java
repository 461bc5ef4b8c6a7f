/*
 * Feeds an in-memory text to the JSON importer in slices of at most 65536 chars. Each readChunk
 * call advances offset, and an empty string signals that all text is consumed.
 */
package unnamed;

public class StringChunkSource extends JsonDocumentImporter {

    protected final String text;
    protected int offset = 0;

    public StringChunkSource(String text, DocumentCopyMode copyMode, Connection2 target, String targetDb,
            String targetCollection, RetrievalCallback feedback) {
        super(target, targetDb, targetCollection, copyMode, feedback);
        this.text = text;
        autoInsert = true;
    }

    @Override
    protected void init() {
        expectedCount = text.length();
        retrievedCount = 0;
    }

    @Override
    protected String readChunk() {
        // For a 100000-char text, the first call returns [0, 65536) and the second [65536,
        // 100000). The third call computes min(165536, 100000) = 100000, which equals offset, so
        // it returns "".
        int newOffset = Math.min(offset + 65536, text.length());
        if (offset >= newOffset)
            return "";
        String chunk = text.substring(offset, newOffset);
        offset = newOffset;
        return chunk;
    }

}

/*
 * Feeds a file to JsonValidator2 as decoded text; the validator calls readChunk repeatedly until
 * it receives an empty string. Bytes are read into a fixed buffer and decoded as UTF-8, and
 * undecodable bytes are replaced. A multibyte character split at a block boundary is carried over
 * as pending bytes to the next call. init records the file length in the inherited totalBytes for
 * progress reporting, and dispose closes the stream.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Supplies file content in blocks of up to 65536 bytes, decoded as UTF-8.
 */
public class FileJsonSource extends JsonValidator2 {

    private String filePath;

    private InputStream stream = null;

    /**
     * The first pending bytes of this buffer are leftovers of an incomplete character from the
     * previous call.
     */
    private byte[] inputBuffer = new byte[65536];

    /**
     * Count of bytes at the front of inputBuffer that the decoder could not yet consume.
     */
    private int pending = 0;

    private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE)
            .onUnmappableCharacter(CodingErrorAction.REPLACE);

    public FileJsonSource(String filePath) throws FileNotFoundException {
        this.filePath = filePath;
        init();
    }

    private void init() throws FileNotFoundException {
        File content = new File(filePath);
        super.totalBytes = content.length();
        super.bytesRead = 0;
        stream = new FileInputStream(content);
    }

    @Override
    protected String readChunk() {
        try {
            while (true) {
                // Reads after the pending bytes so that the leftovers stay in front of the fresh
                // input.
                int bytesRead = stream.read(inputBuffer, pending, inputBuffer.length - pending);
                boolean end = bytesRead <= 0;
                int available = pending + (end ? 0 : bytesRead);
                // End of stream returns "", which the validator treats as the end of input.
                if (end && available == 0) return "";
                ByteBuffer in = ByteBuffer.wrap(inputBuffer, 0, available);
                // UTF-8 decoding never yields more chars than input bytes, so this capacity holds
                // the whole result.
                CharBuffer out = CharBuffer.allocate(available + 1);
                // endOfInput is true only once the stream is exhausted, so a trailing incomplete
                // sequence is kept in the input rather than replaced until then.
                decoder.decode(in, out, end);
                if (end) decoder.flush(out);
                pending = in.remaining();
                // Unconsumed bytes are shifted to the front for the next read; for example, the
                // first two bytes of a three-byte character.
                System.arraycopy(inputBuffer, in.position(), inputBuffer, 0, pending);
                out.flip();
                // A read that yields only part of a character decodes to nothing, so the loop
                // reads again rather than return "", which would signal end of input.
                if (out.length() > 0) return out.toString();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean dispose() {
        // Returns false only when closing throws.
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }
}

package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Supplies file content in blocks of up to 65536 bytes, each decoded as UTF-8.
 */
public class FileJsonSource extends JsonValidator2 {

    private String filePath;

    private InputStream stream = null;

    private byte[] inputBuffer = new byte[65536];

    public FileJsonSource(String filePath) throws FileNotFoundException {
        this.filePath = filePath;
        init();
    }

    private void init() throws FileNotFoundException {
        File content = new File(filePath);
        // The total is the file size in bytes and is fixed when the stream is opened.
        super.totalBytes = content.length();
        super.bytesRead = 0;
        stream = new FileInputStream(content);
    }

    @Override
    protected String readChunk() {
        try {
            int bytesRead = stream.read(inputBuffer);
            // End of stream and read failures both return "", which the validator treats as the
            // end of input.
            if (bytesRead <= 0) return "";
            return new String(inputBuffer, 0, bytesRead, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public boolean dispose() {
        // Returns false only when close throws.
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

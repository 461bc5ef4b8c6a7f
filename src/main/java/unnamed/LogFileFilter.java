package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the rotated backups of log.txt (log.0.txt, log.1.txt, ...) that the rolling writer left
 * from earlier runs. The current log.txt and every other file are kept.
 */
public class LogFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().matches("log\\.\\d+\\.txt");
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Container object to transfer import/export CSV settings to/from the dialog, as well as between the job object and the
 * import/export runnable.
 */
public class CsvSettings {

    /**
     * The field delimiter.
     */
    public char delimiter = ',';

    /**
     * The quote character.
     */
    public char quoteChar = '"';

    /**
     * Whether to use the first line to define field names (for export) or also to use it for import.
     */
    public boolean useHeaderLine = true;

    /**
     * Whether to trim plain values.
     */
    public boolean trimValues = true;

    /**
     * Whether to ignore blank lines during import (actually consume the line).
     */
    public boolean ignoreBlankLines = true;

    /**
     * The manually selected fields to export.
     */
    public List fieldList = new ArrayList();

}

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
     * Whether to escape control characters in string values (with \).
     */
    public boolean escapeStrings = true;

    /**
     * Whether null values are written as empty fields rather than as the text "null".
     */
    public boolean leaveNullsEmpty = true;

    /**
     * Whether the first line holds the column headers.
     */
    public boolean addHeaderLine = true;

    /**
     * The manually selected fields to export.
     */
    public List fieldList = new ArrayList();

}

package unnamed;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;

/**
 * Partition scanner that lets a rule resuming inside a partition read the partition's text up to
 * the point where scanning resumes.
 */
public class LineScanner extends RuleBasedPartitionScanner {

    /**
     * @return the text from the partition's start to the current offset, or null if there is none
     */
    public String getLine() {
        int start = fPartitionOffset >= 0 ? fPartitionOffset : fOffset;
        try {
            return fDocument.get(start, fOffset - start);
        } catch (BadLocationException e) {
            return null;
        }
    }
}

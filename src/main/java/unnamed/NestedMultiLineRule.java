/*
 * A JFace text scanner rule for delimited regions that can span lines and whose start and end
 * markers can nest, so the region closes only when each inner start has met its own end.
 * doEvaluate sets or rebuilds nestingDepth, and endSequenceDetected raises and lowers it while it
 * scans forward.
 */
package unnamed;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.Token;

public class NestedMultiLineRule extends MultiLineRule {
    /**
     * Per-instance state shared by the two methods and reset at the start of every evaluation.
     */
    protected int nestingDepth;

    public NestedMultiLineRule(String startSequence, String endSequence, IToken token, char escapeCharacter, boolean breaksOnEOF) {
        super(startSequence, endSequence, token, escapeCharacter, breaksOnEOF);
        this.nestingDepth = 0;
    }

    /**
     * Scans forward and skips the character after each escape character. With start "(*" and end
     * "*)", after doEvaluate consumes the first "(*", the text " a (* b *) c *)" moves the depth
     * 1, 2, 1, 0, and the region ends at the second end marker.
     */
    protected boolean endSequenceDetected(ICharacterScanner scanner) {
        scanner.getLegalLineDelimiters();

        boolean previousWasEscapeCharacter = false;
        int c;
        while((c = scanner.read()) != -1) {
            if (c == fEscapeCharacter) {
                scanner.read();
            } else {
                // A start marker is checked before an end marker at each character.
                if (fStartSequence.length > 0 && c == fStartSequence[0]) {
                    if (sequenceDetected(scanner, fStartSequence, false)) {
                        // we found a start sequence, now for the important part
                        // incrementing the recursion depth
                        nestingDepth++;
                    }
                } else if (fEndSequence.length > 0 && c == fEndSequence[0]) {
                    //Check if the specified end sequence has been found.
                    if (sequenceDetected(scanner, fEndSequence, true)) {
                        nestingDepth--;
                    }

                    if (nestingDepth <= 0) {
                        return true;
                    }
                }
            }
            previousWasEscapeCharacter = (c == fEscapeCharacter);
        }

        // At end of input, breaksOnEOF lets the region run to the end; otherwise the EOF read is
        // unread and no match is reported.
        if (fBreaksOnEOF) {
            return true;
        }

        scanner.unread();
        return false;
    }

    protected IToken doEvaluate(ICharacterScanner scanner, boolean resume) {
        if (resume) {
            // reset nesting depth, then "replay" in the current line
            nestingDepth = 0;
            // On resume the depth is rebuilt from the current line: the line "(* x (* y *)" gives
            // 2 - 1 = 1. When the scanner is not a LineScanner the depth stays 0, so the first end
            // marker found closes the region.
            if (scanner instanceof LineScanner) {
                String line = ((LineScanner) scanner).getLine();
                if (line != null && line.length() > 0) {
                    String startStr = new String(fStartSequence);
                    int idx = 0;
                    while ((idx = line.indexOf(startStr, idx)) >= 0) {
                        nestingDepth++;
                        idx++;
                    }
                    String endStr = new String(fEndSequence);
                    idx = 0;
                    while ((idx = line.indexOf(endStr, idx)) >= 0) {
                        nestingDepth--;
                        idx++;
                    }
                }
            }

            if (endSequenceDetected(scanner)) {
                return fToken;
            }
        } else {
            // A fresh match must begin with the whole start sequence; otherwise the character read
            // is unread and UNDEFINED is returned.
            if (scanner.read() == fStartSequence[0]) {
                if (sequenceDetected(scanner, fStartSequence, false)) {
                    // we found the first start sequence, so set the nesting level to 1.
                    nestingDepth = 1;
                    if (endSequenceDetected(scanner)) {
                        return fToken;
                    }
                }
            }
        }

        scanner.unread();
        return Token.UNDEFINED;
    }

}

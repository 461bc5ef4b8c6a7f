/*
 * Writes a regex as /pattern/letters, with slashes in the pattern escaped. A table of eight
 * entries, filled in by the constructor, maps each set java.util.regex flag to a letter. The JSON
 * subclass reuses appendFlags to write the same letters inside an options string.
 */
package unnamed;

import java.util.regex.Pattern;

import org.pmw.tinylog.Logger;

class PatternSerializer extends AbstractJsonSerializer {
    
    /**
     * The order of the table fixes the order of the letters: CASE_INSENSITIVE together with
     * MULTILINE comes out as im, never mi.
     */
    protected PatternFlag[] flagTable = new PatternFlag[8];
    
    public PatternSerializer() {
        flagTable[0] = new PatternFlag(this, Pattern.CANON_EQ, 'c');        
        flagTable[1] = new PatternFlag(this, Pattern.UNIX_LINES, 'd');
        flagTable[2] = new PatternFlag(this, Pattern.CASE_INSENSITIVE, 'i');        
        flagTable[3] = new PatternFlag(this, Pattern.MULTILINE, 'm');
        flagTable[4] = new PatternFlag(this, Pattern.DOTALL, 's');
        flagTable[5] = new PatternFlag(this, Pattern.LITERAL, 't');
        flagTable[6] = new PatternFlag(this, Pattern.UNICODE_CASE, 'u');
        flagTable[7] = new PatternFlag(this, Pattern.COMMENTS, 'x');        
    }
    
    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        Pattern regex = (Pattern) value;
        
        builder.append("/");
        builder.append(Escapers.jsonSlashEscaper.escape(regex.pattern()));
        builder.append("/");
        
        appendFlags(regex.flags(), builder);            
    }
    
    protected void appendFlags(int flags, StringBuilder builder) {
        for (int i = 0; i < flagTable.length; ++i) {
            // Each bit that matches is cleared from the local copy, so any bit still set after the
            // loop is one the table has no letter for.
            if ((flags & flagTable[i].bits) > 0) {
                
                // For COMMENTS and DOTALL alone, the letter is written between a popIndentMark
                // call and a pushIndentMark call.
                if (flagTable[i].bits == Pattern.COMMENTS  || flagTable[i].bits == Pattern.DOTALL) {
                    popIndentMark();
                }
                
                builder.append(flagTable[i].symbol);           
                flags &= ~flagTable[i].bits;
                
                if (flagTable[i].bits == Pattern.COMMENTS || flagTable[i].bits == Pattern.DOTALL) {                
                    pushIndentMark();             
                }                
            }
        }            
            
        // Bits the table has no letter for are logged as an error and left out of the output.
        if (flags > 0) {
            Logger.error("Pattern flags not serialized to JSON: {0}", flags);            
        }
    }    
}

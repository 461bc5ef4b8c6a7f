/*
 * Writes a regex as a JSON object with $regex and $options strings, filling the options from the
 * flag-letter table inherited from PatternSerializer.
 */
package unnamed;

import java.util.regex.Pattern;

class RegexJsonSerializer extends PatternSerializer  {    

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        Pattern regex = (Pattern) value;
        String text;
        
        builder.append("{ \"$regex\" : \"");            
        // The pattern is slash-escaped first and then JSON-escaped, so both escapings apply to the
        // text inside the quotes.
        text = Escapers.jsonSlashEscaper.escape(regex.pattern());
        builder.append(Escapers.jsonEscaper.escape(text));
        builder.append("\", \"$options\" : \"");
            
        appendFlags(regex.flags(), builder);
            
        builder.append("\" }");                    
    }    
    
}

/*
 * Writes the value's toString text, JSON-escaped, between double quotes, whatever the mode.
 */
package unnamed;

class StringSerializer2 extends AbstractJsonSerializer {
    @Override 
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        builder.append("\"");                        
        builder.append(Escapers.jsonEscaper.escape(value.toString()));
        builder.append("\"");
    }
}

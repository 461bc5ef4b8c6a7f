package unnamed;

/**
 * Writes a symbol in shell form, Symbol("text"), with JSON-escaped toString text, between a
 * popIndentMark call and a pushIndentMark call.
 */
class SymbolSerializer extends AbstractJsonSerializer {
    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {        
        popIndentMark();        
        builder.append("Symbol(\"");        
        builder.append(Escapers.jsonEscaper.escape(value.toString()));        
        builder.append("\")");        
        pushIndentMark();
    }
    
}

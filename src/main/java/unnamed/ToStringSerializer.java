package unnamed;

/**
 * Appends the value's toString text unchanged, ignoring the mode.
 */
class ToStringSerializer extends AbstractJsonSerializer {    
    @Override    
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        builder.append(value.toString());
    }    
}

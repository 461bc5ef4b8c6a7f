/*
 * Always writes the fixed JSON text { "$minKey" : 1 }, whatever the value and mode.
 */
package unnamed;

class MinKeyJsonSerializer extends AbstractJsonSerializer {
    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {            
        builder.append("{ \"$minKey\" : 1 }");                
    }
    
}

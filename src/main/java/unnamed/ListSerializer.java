/*
 * Writes a document value on a single line as { a, b }. It follows the same prefix rules as the
 * multi-line DocumentSerializer: full path, nothing, or the field name for a field that is not an
 * array element. Each child goes back through the shared Serializer2.
 */
package unnamed;

import java.util.List;

class ListSerializer extends BaseValueFormatter {
    ListSerializer(Serializer2 helper) {
        super(helper);
    }
    
    @Override
    public void appendValue(Object arg, StringBuilder builder, FormatMode mode) {
        ObjectValue field = (ObjectValue) arg;
        
        //DOCNAME + PATH
        if (FormatMode.FIELD_WITH_FULL_PATHNAME == mode) {
            
            //field name and path
            helper.appendValue(field.getPath(), builder, FormatMode.NONE);            
            
            builder.append(" : ");            
            // Children get NONE rather than the path mode, so only this level shows its path.
            mode = FormatMode.NONE;            
            
        } else if(FormatMode.FIELD_VALUE_ONLY == mode) {
            //field values only (document)--no lines, no indent, no field names
            mode = FormatMode.NONE;
            
        } else if (!field.isArrayElement()) {
            helper.appendValue(field.getName(), builder, mode);
            builder.append(" : ");
        }

        // Both braces carry an inner space, so children x and y print as { x, y } and an empty
        // document prints as {  }.
        builder.append("{ ");
        
        int idx = 0;
        
        for (BsonNode child : (List<BsonNode>) field.getChildren()) {
            if (idx > 0) {
                builder.append(", ");
            }
            
            helper.appendValue(child, builder, mode);                       
            ++idx;
        }
        
        builder.append(" }");
    }
}

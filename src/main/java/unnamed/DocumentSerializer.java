/*
 * Writes a document value as a brace block with one child per line, using the inherited indent
 * helpers. Each name, path and child goes back through the shared Serializer2. The mode picks the
 * prefix: the full path, nothing at all, or the field name when the field is not an array element.
 */
package unnamed;

import java.util.List;

class DocumentSerializer extends BaseValueFormatter {
    
    DocumentSerializer(Serializer2 helper) {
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
            // After a path prefix, children get NONE instead of the path mode, so the path mode
            // applies only at this level.
            mode = FormatMode.NONE;            
            
        } else if (FormatMode.FIELD_VALUE_ONLY == mode)  {            
            // Value-only mode writes no prefix here, and children are again passed NONE.
            mode = FormatMode.NONE;
            
        } else if (!field.isArrayElement()) {
            helper.appendValue(field.getName(), builder, mode);
            builder.append(" : ");            
        }
        
        builder.append("{");
        writeNewLine(builder);
        indentIn();
        
        int idx = 0;
        
        for (BsonNode child : (List<BsonNode>) field.getChildren()) {
            // A separator goes before every child except the first, so two children a and b come
            // out as a, newline, b with no trailing comma.
            if (idx > 0) {
                builder.append(", ");
                writeNewLine(builder);
            }
            
            writeIndent(builder);
            
            helper.appendValue(child, builder, mode);
            
            ++idx;
        }
        
        // The closing brace goes on its own line at the indent level that indentOut restores.
        indentOut();
        writeNewLine(builder);
        writeIndent(builder);
        builder.append("}");
    }

}

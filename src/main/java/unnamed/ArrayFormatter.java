/*
 * Writes an array node as a bracketed list with one element per indented line, passing each
 * element back to the helper. The label before the bracket is the full path, nothing, or the
 * array's own name when the array is not itself an array element.
 */
package unnamed;

import java.util.List;

class ArrayFormatter extends BaseValueFormatter {

    ArrayFormatter(Serializer2 helper) {
        super(helper);
    }

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        ArrayValue array = (ArrayValue)value;
        if(FormatMode.FIELD_WITH_FULL_PATHNAME == mode) {
            helper.appendValue(array.getPath(), builder, FormatMode.NONE);
            builder.append(" : ");
            // Elements are then written in NONE mode, so they do not repeat a path prefix.
            mode = FormatMode.NONE;
        }
        else if(FormatMode.FIELD_VALUE_ONLY == mode) {
            mode = FormatMode.NONE;
        }
        else if( !array.isArrayElement() ) {
            helper.appendValue(array.getName(), builder, mode);
            builder.append(" : ");
        }
        builder.append("[");
        writeNewLine(builder);
        indentIn();
        int i = 0;
        for(BsonNode element : (List<BsonNode>) array.getElements() ) {
            if(i>0) {
                builder.append(", ");
                writeNewLine(builder);
            }
            writeIndent(builder);
            helper.appendValue(element, builder, mode);
            i+=1;
        }
        writeNewLine(builder);
        indentOut();
        writeIndent(builder);
        builder.append("]");
    }
    
}

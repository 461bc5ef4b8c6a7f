/*
 * Writes a document node as a multi-line { } block with one comma-separated field per indented
 * line. Fields always go to the helper in NONE mode, so the mode passed in does not affect them.
 */
package unnamed;

import java.util.List;

class DocumentFormatter extends BaseValueFormatter {

    DocumentFormatter(Serializer2 helper) {
        super(helper);
    }

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        DocumentNode node = (DocumentNode)value;
        FormatMode fmode = FormatMode.NONE;
        builder.append("{ ");
        writeNewLine(builder);
        // indentIn here pairs with indentOut before the closing brace, so only the fields sit one
        // level deeper.
        indentIn();
        int i = 0;
        for(BsonNode field : (List<BsonNode>) node.getFields()) {
            if(i>0) {
                builder.append(", ");
                writeNewLine(builder);
            }
            writeIndent(builder);
            helper.appendValue(field, builder, fmode);
            i+=1;
        }
        writeNewLine(builder);
        indentOut();
        writeIndent(builder);
        builder.append("}");
    }
}

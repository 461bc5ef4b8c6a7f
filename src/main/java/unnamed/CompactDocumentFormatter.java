/*
 * Writes a document node on one line as { f1, f2 }. Each field goes through the helper in NONE
 * mode whatever mode was passed in, so fields show their own names rather than full paths; an
 * empty document gives "{  }".
 */
package unnamed;

import java.util.List;

class CompactDocumentFormatter extends BaseValueFormatter {

    CompactDocumentFormatter(Serializer2 helper) {
        super(helper);
    }

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        DocumentNode node = (DocumentNode)value;
        FormatMode fmode = FormatMode.NONE;
        builder.append("{ ");
        int i = 0;
        for(BsonNode field : (List<BsonNode>) node.getFields()) {
            if(i>0) {
                builder.append(", ");
            }
            helper.appendValue(field, builder, fmode);
            i+=1;
        }
        builder.append(" }");
    }
}

/*
 * Formats a raw BSON object by converting it to a document node and passing that node, with the
 * caller's mode, back through the helper.
 */
package unnamed;

import org.bson.BasicBSONObject;

class EmbeddedDocumentFormatter extends BaseValueFormatter {

    EmbeddedDocumentFormatter(Serializer2 helper) {
        super(helper);
    }

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        BasicBSONObject bson = (BasicBSONObject)value;
        DocumentNode document = BsonValueConverter.parseDocument(bson, null);
        helper.appendValue(document, builder, mode);
    }
}

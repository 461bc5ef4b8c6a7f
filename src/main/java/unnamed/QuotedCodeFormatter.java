/*
 * Writes a Code value's source as a double-quoted JSON string, escaping it with the JSON escaper.
 */
package unnamed;

import org.bson.types.Code;

class QuotedCodeFormatter extends AbstractJsonSerializer {

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        Code code = (Code)value;
        builder.append("\"");
        builder.append(Escapers.jsonEscaper.escape(code.getCode()));
        builder.append("\"");
    }

}

/*
 * Writes a Code value's source as it is, unquoted and unescaped.
 */
package unnamed;

import org.bson.types.Code;

class CodeFormatter extends AbstractJsonSerializer {

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        Code code = (Code)value;
        builder.append(code.getCode());
    }

}

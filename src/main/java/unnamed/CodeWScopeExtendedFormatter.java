/*
 * Writes code with scope as an extended-JSON object: the code as an escaped JSON string and the
 * scope document formatted through the helper.
 */
package unnamed;

import org.bson.BasicBSONObject;
import org.bson.types.CodeWScope;

class CodeWScopeExtendedFormatter extends BaseValueFormatter {

    CodeWScopeExtendedFormatter(Serializer2 helper) {
        super(helper);
    }

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        CodeWScope codeWithScope = (CodeWScope)value;
        builder.append("{ \"$code\" : \"");
        builder.append(Escapers.jsonEscaper.escape(codeWithScope.getCode()));
        builder.append("\" , \"$scope\" : ");
        // The cast throws ClassCastException if the scope is some other BSONObject type.
        BasicBSONObject bson = (BasicBSONObject)codeWithScope.getScope();
        helper.appendValue(bson, builder, mode);
        writeNewLine(builder);
        indentOut();
        writeIndent(builder);
        builder.append(" }");
    }

}

/*
 * Writes code with scope in shell style as CodeWScope(code, scope) across several lines. The code
 * is written unescaped and the scope is formatted through the helper.
 */
package unnamed;

import org.bson.BasicBSONObject;
import org.bson.types.CodeWScope;

class CodeWScopeFormatter extends BaseValueFormatter {

    CodeWScopeFormatter(Serializer2 helper) {
        super(helper);
    }

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        CodeWScope codeWithScope = (CodeWScope)value;
        // popIndentMark here and pushIndentMark at the very end bracket the whole value, in that
        // order.
        popIndentMark();
        builder.append("CodeWScope(");
        writeNewLine(builder);
        indentIn();
        writeIndent(builder);
        builder.append(codeWithScope.getCode());
        builder.append(", ");
        BasicBSONObject bson = (BasicBSONObject)codeWithScope.getScope();
        helper.appendValue(bson, builder, mode);
        writeNewLine(builder);
        indentOut();
        writeIndent(builder);
        builder.append(")");
        pushIndentMark();
    }

}

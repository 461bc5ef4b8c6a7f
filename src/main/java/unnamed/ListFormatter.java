/*
 * Writes each item of an ArrayList on its own indented line through the helper, with no brackets
 * or separators; an empty list writes nothing.
 */
package unnamed;

import java.util.ArrayList;

class ListFormatter extends BaseValueFormatter {
    
    ListFormatter(Serializer2 helper) {
        super(helper);
    }

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        ArrayList list = (ArrayList)value;
        for(int i=0; i<list.size(); i++) {
            writeIndent(builder);
            helper.appendValue(list.get(i), builder, mode);
            writeNewLine(builder);
        }
    }
}

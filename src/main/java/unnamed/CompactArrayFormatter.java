package unnamed;

import java.util.List;

/**
 * Single-line array form, for example [ 1, 2 ]; an empty array becomes "[  ]".
 */
class CompactArrayFormatter extends BaseValueFormatter {

    CompactArrayFormatter(Serializer2 helper) {
        super(helper);
    }

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        ArrayValue array = (ArrayValue)value;
        // Labelling follows the same rules as the multi-line array formatter.
        if(FormatMode.FIELD_WITH_FULL_PATHNAME == mode) {
            helper.appendValue(array.getPath(), builder, FormatMode.NONE);
            builder.append(" : ");
            // Reset so nested elements do not print their own path prefix.
            mode = FormatMode.NONE;
        }
        else if(FormatMode.FIELD_VALUE_ONLY == mode) {
            mode = FormatMode.NONE;
        }
        else if( !array.isArrayElement() ) {
            helper.appendValue(array.getName(), builder, mode );
            builder.append(" : ");
        }
        builder.append("[ ");
        int i = 0;
        for(BsonNode element : (List<BsonNode>) array.getElements() ) {
            if(i>0) {
                builder.append(", ");
            }
            helper.appendValue(element, builder, mode );
            i+=1;
        }
        builder.append(" ]");
    }
}

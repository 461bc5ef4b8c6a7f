/*
 * Writes the fixed extended-JSON max-key object, ignoring both value and mode.
 */
package unnamed;

class MaxKeyExtendedFormatter extends AbstractJsonSerializer {

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        builder.append("{ \"$maxKey\" : 1 }");
    }

}

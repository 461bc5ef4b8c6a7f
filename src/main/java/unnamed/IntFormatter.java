/*
 * Writes a value in shell style as NumberInt(n), using its toString text.
 */
package unnamed;

class IntFormatter extends AbstractJsonSerializer {

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        builder.append("NumberInt(");
        builder.append(value.toString());
        builder.append(")");
    }

}

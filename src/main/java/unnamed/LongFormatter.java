/*
 * Writes a value in shell style as NumberLong(n), using its toString text.
 */
package unnamed;

class LongFormatter extends AbstractJsonSerializer {

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        builder.append("NumberLong(");
        builder.append(value.toString());
        builder.append(")");
    }

}

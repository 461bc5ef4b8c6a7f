/*
 * Writes a value as a $numberLong object, keeping the number as a quoted string taken from
 * toString.
 */
package unnamed;

class LongExtendedFormatter extends AbstractJsonSerializer {

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        builder.append("{ \"$numberLong\" : \"");
        builder.append(value.toString());
        builder.append("\" }");
    }

}

/*
 * Writes the bare word MaxKey only in PORTABLE context mode; any other mode writes nothing.
 */
package unnamed;

class MaxKeyFormatter extends AbstractJsonSerializer {

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        switch(getContext().getMode()) {
            case PORTABLE:
                builder.append("MaxKey");
                break;
        }
    }

}

package unnamed;

/**
 * Writes MinKey only when the inherited state is in PORTABLE mode; in every other mode it appends
 * nothing.
 */
class MinKeySerializer extends AbstractJsonSerializer {
    @Override 
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        switch (state.getMode()) {
        case PORTABLE:
            builder.append("MinKey");
            break;
        default:
            break;
        }
    }
}

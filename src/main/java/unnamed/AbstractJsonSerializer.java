/*
 * Base for serializers that write into a StringBuilder while keeping layout state in one shared
 * BaseFormatter. serialize starts an empty buffer and passes it to appendValue, which subclasses
 * supply. The helpers move the indent level and record line starts and spans in that same
 * formatter.
 */
package unnamed;

/**
 * Constructs Json strings using a shared formatter context.
 *
 */
abstract class AbstractJsonSerializer implements Serializer2 {

    BaseFormatter state;

    public AbstractJsonSerializer(){
        state = FormatterFactory.createCompactFormatter();
    }

    @Override
    public String serialize(Object obj){
        StringBuilder sb = new StringBuilder();
        appendValue(obj, sb, FormatMode.NONE);
        return sb.toString();
    }

    @Override
    public void setContext(BaseFormatter ctx){
        state = ctx;
    }

    @Override
    public BaseFormatter getContext(){
        return state;
    }

    protected void indentIn(){
        state.indent();
    }

    protected void indentOut(){
        state.outdent();
    }

    protected void writeNewLine(StringBuilder sb){
        sb.append(state.getNewLine());
        // Stores the buffer length just after the newline, so later marks know where the current
        // line begins.
        state.setLineStart(sb.length());
    }

    protected void popIndentMark() {
        state.setLineEnd(state.getLineStart());
    }

    protected void pushIndentMark() {
        int start = state.getLineStart();
        state.getItems().add(new Span(state.getLineEnd(), start));
    }

    protected void writeIndent(StringBuilder sb){
        sb.append(state.getIndent());
    }
}

package unnamed;

import org.bson.types.Symbol;

/**
 * Edits a Symbol as string text, escaped and parsed the way StringValueEditor does it.
 */
public class SymbolEditor extends AbstractValueEditor2 {

    private final StringValueEditor stringEditor = new StringValueEditor();

    public String formatValue(Object originalValue) {
        return stringEditor.formatValue(((Symbol) originalValue).getSymbol());
    }

    public Object getValue(String text) {
        return new Symbol(stringEditor.getValue(text));
    }
}

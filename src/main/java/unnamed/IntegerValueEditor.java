/*
 * Converts between text and Integer, returning the last formatted value when the text is not a
 * valid int.
 */
package unnamed;

import org.eclipse.swt.widgets.Text;

public class IntegerValueEditor extends AbstractValueEditor2 {
    private int lastValue = 0;
    
    /**
     * Example: after formatInteger(7), both "abc" and "2147483648" parse to 7, because overflow
     * also throws NumberFormatException.
     */
    public Integer parseInteger(String text) {
        try {
            return Integer.valueOf(text);
        } catch(NumberFormatException ex) {
            return lastValue;
        }        
    }
    
    public String formatInteger(Integer value) {
        lastValue = value;
        return value.toString();
    }
    
    public void attach(Text text) {
    	super.attach(text);
    }

	public String formatValue(Object originalValue) {
		return formatInteger((Integer) originalValue);
	}

	public Object getValue(String text) {
		return parseInteger(text);
	}
}
